/*
 * Bridges ButterKnife's ViewBinder contract for CompleteInfoActivity: each bind call builds a
 * CompleteInfoActivityUnbinder, which binds the activity's views from source, and returns it so
 * the bindings can be released later.
 */
package com.selnevo.amaze.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompleteInfoActivity_ViewBinder implements ViewBinder<CompleteInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, CompleteInfoActivity target, Object source) {
    CompleteInfoActivityUnbinder<CompleteInfoActivity> unbinder = new CompleteInfoActivityUnbinder<>(target, finder, source);
    return unbinder;
  }
}
