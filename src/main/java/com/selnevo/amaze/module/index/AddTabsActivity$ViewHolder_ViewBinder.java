/*
 * ButterKnife entry point for AddTabsActivity.ViewHolder: it hands target, finder and source to a
 * new AddTabViewHolderUnbinder and returns it.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddTabsActivity$ViewHolder_ViewBinder implements ViewBinder<AddTabsActivity.ViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AddTabsActivity.ViewHolder target,
      Object source) {
    return new AddTabViewHolderUnbinder<AddTabsActivity.ViewHolder>(target, finder, source);
  }
}
