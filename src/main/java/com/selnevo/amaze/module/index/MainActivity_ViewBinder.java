/*
 * Binds a MainActivity by constructing MainActivityViewBinder with target, finder and source,
 * returned as the Unbinder.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(final Finder finder, final MainActivity target,
      Object source) {
    return new MainActivityViewBinder<>(target, finder, source);
  }
}
