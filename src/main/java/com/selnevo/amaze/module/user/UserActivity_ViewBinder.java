/*
 * Binds a UserActivity by creating a UserActivityBinding with the same finder, target and source.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserActivity_ViewBinder implements ViewBinder<UserActivity> {
  @Override
  public Unbinder bind(Finder finder, UserActivity target, Object source) {
    return new UserActivityBinding<>(target, finder, source);
  }
}
