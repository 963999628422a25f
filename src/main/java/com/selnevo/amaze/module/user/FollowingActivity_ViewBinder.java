/*
 * ButterKnife view binder for FollowingActivity: bind creates a FollowingActivity_Unbinder from
 * the target, finder and source and returns it.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FollowingActivity_ViewBinder implements ViewBinder<FollowingActivity> {
  @Override
  public Unbinder bind(Finder finder, final FollowingActivity target, Object source) {
    return new FollowingActivity_Unbinder<>(target, finder, source);
  }
}
