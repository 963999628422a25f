/*
 * Lets ButterKnife bind a SelectMusicCountryActivity by creating a
 * SelectMusicCountryActivityBinding for the given target and source, returned as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectMusicCountryActivity_ViewBinder implements ViewBinder<SelectMusicCountryActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectMusicCountryActivity target, Object source) {
    return new SelectMusicCountryActivityBinding<>(target, finder, source);
  }
}
