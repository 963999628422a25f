/*
 * Puts a CommentFragment's list, comment input and comment bar views into its fields using
 * required lookups on the source, and nulls those fields in unbind(). No listeners are attached,
 * so unbinding only drops references, and a second unbind() throws IllegalStateException.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class CommentFragmentBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  public CommentFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.commentEdit = finder.findRequiredViewAsType(source, R.id.comment, "field 'commentEdit'", EditText.class);
    // commentBar is fetched as a plain View because the fragment needs no type-specific calls on
    // it.
    target.commentBar = finder.findRequiredView(source, R.id.commentbar, "field 'commentBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.commentEdit = null;
    target.commentBar = null;

    this.target = null;
  }
}
