/*
 * Hands ButterKnife the binding for the video row holder: bind builds a
 * MatchResultYoungPresenterViewHolderBinding from the target, finder and source and returns it as
 * the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchResultYoungPresenter$FestivalResultTiemViewHolder_ViewBinder implements ViewBinder<MatchResultYoungPresenter.FestivalResultTiemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MatchResultYoungPresenter.FestivalResultTiemViewHolder target, Object source) {
    return new MatchResultYoungPresenterViewHolderBinding<>(target, finder, source);
  }
}
