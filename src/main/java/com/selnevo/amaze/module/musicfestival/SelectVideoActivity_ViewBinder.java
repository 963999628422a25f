/*
 * Lets ButterKnife bind a SelectVideoActivity by creating a SelectVideoActivityBinding for the
 * target and source, returned as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectVideoActivity_ViewBinder implements ViewBinder<SelectVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectVideoActivity target, Object source) {
    return new SelectVideoActivityBinding<>(target, finder, source);
  }
}
