/*
 * Entry point Butter Knife uses for a LoginActivity; all the binding happens inside the
 * LoginActivityUnbinder constructor, which is also the Unbinder returned.
 */
package com.selnevo.amaze.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LoginActivity target, Object source) {
    return new LoginActivityUnbinder<>(target, finder, source);
  }
}
