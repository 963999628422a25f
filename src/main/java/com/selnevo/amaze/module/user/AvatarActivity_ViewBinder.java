/*
 * ButterKnife view binder for AvatarActivity: bind passes the target activity, finder and source
 * to a new AvatarActivity_Unbinder and returns it as the Unbinder.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AvatarActivity_ViewBinder implements ViewBinder<AvatarActivity> {
  @Override
  public Unbinder bind(Finder finder, final AvatarActivity target, Object source) {
    return new AvatarActivity_Unbinder<>(target, finder, source);
  }
}
