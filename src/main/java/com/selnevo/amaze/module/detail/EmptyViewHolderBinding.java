/*
 * Binds the single empty-state view of a CommentFragment.EmptyViewHolder and clears it on
 * unbind(). A second unbind() throws IllegalStateException.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class EmptyViewHolderBinding<T extends CommentFragment.EmptyViewHolder> implements Unbinder {
  protected T target;

  public EmptyViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;

    this.target = null;
  }
}
