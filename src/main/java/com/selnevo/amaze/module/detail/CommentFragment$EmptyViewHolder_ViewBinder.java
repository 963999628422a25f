/*
 * Satisfies the ButterKnife ViewBinder contract for CommentFragment.EmptyViewHolder: bind hands
 * target, finder and source to a new EmptyViewHolderBinding and returns it as the Unbinder.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment$EmptyViewHolder_ViewBinder implements ViewBinder<CommentFragment.EmptyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment.EmptyViewHolder target, Object source) {
    return new EmptyViewHolderBinding<>(target, finder, source);
  }
}
