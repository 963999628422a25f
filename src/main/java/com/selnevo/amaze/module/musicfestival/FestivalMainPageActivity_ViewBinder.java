/*
 * Implements ButterKnife's ViewBinder for FestivalMainPageActivity by returning a
 * FestivalMainPageUnbinder built from the target, finder and source.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FestivalMainPageActivity_ViewBinder implements ViewBinder<FestivalMainPageActivity> {
  @Override
  public Unbinder bind(final Finder finder, FestivalMainPageActivity target, Object source) {
    return new FestivalMainPageUnbinder<>(target, finder, source);
  }
}
