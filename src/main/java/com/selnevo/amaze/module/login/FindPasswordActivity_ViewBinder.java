/*
 * Bridges ButterKnife's ViewBinder contract for FindPasswordActivity: each bind call builds a
 * FindPasswordActivityUnbinder, which binds the activity's views from source, and returns it so
 * the bindings can be released later.
 */
package com.selnevo.amaze.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindPasswordActivity_ViewBinder implements ViewBinder<FindPasswordActivity> {
  @Override
  public Unbinder bind(final Finder finder, FindPasswordActivity target, Object source) {
    FindPasswordActivityUnbinder<FindPasswordActivity> unbinder = new FindPasswordActivityUnbinder<>(target, finder, source);
    return unbinder;
  }
}
