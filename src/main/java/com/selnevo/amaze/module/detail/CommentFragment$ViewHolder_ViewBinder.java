package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding for CommentFragment.ViewHolder is done by CommentViewHolderBinding with the same arguments.
 */
public final class CommentFragment$ViewHolder_ViewBinder implements ViewBinder<CommentFragment.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment.ViewHolder target, Object source) {
    return new CommentViewHolderBinding<>(target, finder, source);
  }
}
