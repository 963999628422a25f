/*
 * Hands ButterKnife a new MatchSignUpActivityBinding, built from the target activity, finder and
 * source, as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchSignUpActivity_ViewBinder implements ViewBinder<MatchSignUpActivity> {
  @Override
  public Unbinder bind(Finder finder, MatchSignUpActivity target, Object source) {
    return new MatchSignUpActivityBinding<>(target, finder, source);
  }
}
