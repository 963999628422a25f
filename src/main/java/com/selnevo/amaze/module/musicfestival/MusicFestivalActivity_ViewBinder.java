/*
 * Hands ButterKnife a new MusicFestivalActivityBinding, built from the target activity, finder and
 * source, as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicFestivalActivity_ViewBinder implements ViewBinder<MusicFestivalActivity> {
  @Override
  public Unbinder bind(Finder finder, MusicFestivalActivity target, Object source) {
    return new MusicFestivalActivityBinding<>(target, finder, source);
  }
}
