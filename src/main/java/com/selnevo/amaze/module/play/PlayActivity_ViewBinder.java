/*
 * Butter Knife view binder for PlayActivity that returns a PlayActivityUnbinder built from the
 * target activity, the finder and the source.
 */
package com.selnevo.amaze.module.play;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayActivity_ViewBinder implements ViewBinder<PlayActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PlayActivity target, Object source) {
    return new PlayActivityUnbinder<>(target, finder, source);
  }
}
