/*
 * Binds a UserPresenter.VideoViewHolder by returning a VideoViewHolderBinding built from the given
 * finder, target and source.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserPresenter$VideoViewHolder_ViewBinder implements ViewBinder<UserPresenter.VideoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UserPresenter.VideoViewHolder target, Object source) {
    return new VideoViewHolderBinding<>(target, finder, source);
  }
}
