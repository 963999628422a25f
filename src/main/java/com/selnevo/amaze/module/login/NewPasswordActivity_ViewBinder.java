/*
 * Butter Knife hook for NewPasswordActivity, which returns a NewPasswordBinding built from the
 * same finder, target and source as its Unbinder.
 */
package com.selnevo.amaze.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class NewPasswordActivity_ViewBinder implements ViewBinder<NewPasswordActivity> {
  @Override
  public Unbinder bind(final Finder finder, final NewPasswordActivity target, Object source) {
    return new NewPasswordBinding<>(target, finder, source);
  }
}
