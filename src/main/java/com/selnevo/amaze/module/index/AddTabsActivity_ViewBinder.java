/*
 * ButterKnife entry point for AddTabsActivity: it forwards target, finder and source to a new
 * AddTabsActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddTabsActivity_ViewBinder implements ViewBinder<AddTabsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AddTabsActivity target, Object source) {
    return new AddTabsActivityUnbinder<AddTabsActivity>(target, finder, source);
  }
}
