/*
 * ButterKnife view binder for FollowingPresenter.ViewHolder: bind returns a new
 * FollowingViewHolder_Unbinder built from the holder, finder and source.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FollowingPresenter$ViewHolder_ViewBinder implements ViewBinder<FollowingPresenter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final FollowingPresenter.ViewHolder target, Object source
      ) {
    return new FollowingViewHolder_Unbinder<>(target, finder, source);
  }
}
