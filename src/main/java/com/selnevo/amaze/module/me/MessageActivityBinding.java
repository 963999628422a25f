/*
 * Binds a MessageActivity to its layout. The required lookups cover two groups of label, number
 * and line views, plus a RecyclerView and a SwipeRefreshLayout. The comment and system views get
 * debounced listeners that call selectComment and selectSystem. unbind clears every field and both
 * listeners before dropping the target, so calling it again throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class MessageActivityBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View commentView;

  private View systemView;

  public MessageActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The comment group uses the ids ending in 1 and the system group the ids ending in 2, so the
    // layout's numbering decides which group is which.
    target.commentText = finder.findRequiredViewAsType(source, R.id.text1, "field 'commentText'", TextView.class);
    target.commentNumber = finder.findRequiredViewAsType(source, R.id.number1, "field 'commentNumber'", TextView.class);
    target.commentLine = finder.findRequiredView(source, R.id.line1, "field 'commentLine'");
    target.systemText = finder.findRequiredViewAsType(source, R.id.text2, "field 'systemText'", TextView.class);
    target.systemNumber = finder.findRequiredViewAsType(source, R.id.number2, "field 'systemNumber'", TextView.class);
    target.systemLine = finder.findRequiredView(source, R.id.line2, "field 'systemLine'");
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // These two views are the only click targets. They are kept here rather than on the activity
    // so that unbind can clear their listeners.
    this.commentView = finder.findRequiredView(source, R.id.comment, "method 'selectComment'");
    this.commentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.selectComment();
      }
    });
    this.systemView = finder.findRequiredView(source, R.id.system, "method 'selectSystem'");
    this.systemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.selectSystem();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target check runs before anything is cleared, so a second unbind throws before touching
    // commentView and systemView, which the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentText = null;
    target.commentNumber = null;
    target.commentLine = null;
    target.systemText = null;
    target.systemNumber = null;
    target.systemLine = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    commentView.setOnClickListener(null);
    commentView = null;
    systemView.setOnClickListener(null);
    systemView = null;

    this.target = null;
  }
}
