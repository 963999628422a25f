/*
 * Binds the comment row views of a CommentFragment.ViewHolder from its item view: avatar,
 * nickname, time, content and a first-line marker. unbind() releases them all, and a second
 * unbind() throws because the target is already gone.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class CommentViewHolderBinding<T extends CommentFragment.ViewHolder> implements Unbinder {
  protected T target;

  public CommentViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // firstLine is looked up untyped, since only View-level calls such as visibility are needed on
    // it.
    target.firstLine = finder.findRequiredView(source, R.id.firstline, "field 'firstLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guarding here makes double unbinding fail loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nickName = null;
    target.time = null;
    target.content = null;
    target.firstLine = null;

    this.target = null;
  }
}
