/*
 * ButterKnife entry point for InterestActivity.ViewHolder: bind passes target, finder and source
 * to a new InterestViewHolderUnbinder and returns it.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InterestActivity$ViewHolder_ViewBinder implements ViewBinder<InterestActivity.ViewHolder> {
  @Override
  public Unbinder bind(final Finder finder,
      final InterestActivity.ViewHolder target, Object source) {
    return new InterestViewHolderUnbinder<InterestActivity.ViewHolder>(target, finder, source);
  }
}
