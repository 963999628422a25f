/*
 * Lets ButterKnife bind a RuleAndTeacherActivity by creating a RuleAndTeacherActivityBinding for
 * the target and source, returned as the Unbinder.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RuleAndTeacherActivity_ViewBinder implements ViewBinder<RuleAndTeacherActivity> {
  @Override
  public Unbinder bind(Finder finder, RuleAndTeacherActivity target, Object source) {
    return new RuleAndTeacherActivityBinding<>(target, finder, source);
  }
}
