/*
 * Satisfies the ButterKnife ViewBinder contract for CommentFragment by returning a new
 * CommentFragmentBinding built from target, finder and source.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment_ViewBinder implements ViewBinder<CommentFragment> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment target, Object source) {
    return new CommentFragmentBinding<>(target, finder, source);
  }
}
