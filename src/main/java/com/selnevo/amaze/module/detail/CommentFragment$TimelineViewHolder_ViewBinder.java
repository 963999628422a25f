/*
 * Satisfies the ButterKnife ViewBinder contract for CommentFragment.TimelineViewHolder: bind
 * passes target, finder and source to a new TimelineViewHolderBinding and returns it as the
 * Unbinder.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment$TimelineViewHolder_ViewBinder implements ViewBinder<CommentFragment.TimelineViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment.TimelineViewHolder target, Object source) {
    return new TimelineViewHolderBinding<>(target, finder, source);
  }
}
