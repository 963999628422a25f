/*
 * Implements ButterKnife's ViewBinder for PlayView by returning a new PlayViewBinding built from
 * the target, finder and source.
 */
package com.selnevo.amaze.module.play.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayView_ViewBinder implements ViewBinder<PlayView> {
  @Override
  public Unbinder bind(Finder finder, PlayView target, Object source) {
    return new PlayViewBinding<>(target, finder, source);
  }
}
