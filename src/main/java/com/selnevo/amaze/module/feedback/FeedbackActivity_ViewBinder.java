/*
 * Creates the FeedbackActivityUnbinder that binds a FeedbackActivity's views and returns it for
 * later unbinding.
 */
package com.selnevo.amaze.module.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedbackActivity target, Object source) {
    return new FeedbackActivityUnbinder<>(target, finder, source);
  }
}
