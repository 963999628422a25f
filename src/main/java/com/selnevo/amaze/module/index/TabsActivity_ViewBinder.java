/*
 * Binds a TabsActivity by constructing TabsActivityViewBinder for target and source, returned as
 * the Unbinder.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabsActivity_ViewBinder implements ViewBinder<TabsActivity> {
  @Override public Unbinder bind(final Finder finder, final TabsActivity target,
      Object source) {
    return new TabsActivityViewBinder<>(target, finder, source);
  }
}
