/*
 * Binds a MainActivity.ViewConfig: the ViewConfigUnbinder constructor does the lookups, and the
 * returned Unbinder clears them later.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity$ViewConfig_ViewBinder implements ViewBinder<MainActivity.ViewConfig> {
  @Override public Unbinder bind(final Finder finder, final MainActivity.ViewConfig target,
      Object source) {
    return new ViewConfigUnbinder<>(target, finder, source);
  }
}
