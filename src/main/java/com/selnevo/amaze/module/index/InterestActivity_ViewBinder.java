/*
 * ButterKnife entry point for InterestActivity: it forwards target, finder and source to a new
 * InterestActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InterestActivity_ViewBinder implements ViewBinder<InterestActivity> {
  @Override
  public Unbinder bind(final Finder finder, final InterestActivity target,
      Object source) {
    return new InterestActivityUnbinder<InterestActivity>(target, finder, source);
  }
}
