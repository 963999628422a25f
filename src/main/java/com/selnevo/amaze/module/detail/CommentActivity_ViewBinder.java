/*
 * Binds a CommentActivity by returning a new CommentActivityBinding built from the target, finder
 * and source, which serves as the Unbinder.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override
  public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    return new CommentActivityBinding<>(target, finder, source);
  }
}
