/*
 * Butter Knife hook for SignUpActivity, which returns a SignUpBinding built from the given target,
 * finder and source as the Unbinder.
 */
package com.selnevo.amaze.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SignUpActivity_ViewBinder implements ViewBinder<SignUpActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SignUpActivity target, Object source) {
    return new SignUpBinding<>(target, finder, source);
  }
}
