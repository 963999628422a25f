/*
 * Butter Knife binder for the video-row holder: bind passes the target holder, finder and source
 * to MatchResultPresenterTiemViewHolderBinding and returns that object as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchResultPresenter$FestivalResultTiemViewHolder_ViewBinder implements ViewBinder<MatchResultPresenter.FestivalResultTiemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MatchResultPresenter.FestivalResultTiemViewHolder target,
      Object source) {
    return new MatchResultPresenterTiemViewHolderBinding<>(target, finder, source);
  }
}
