/*
 * Wires a CommentActivity to its layout. The constructor looks up four required views and stores
 * them in the activity's fields. It then attaches debounced click listeners that forward taps on
 * the close and add-comment views to the activity's close() and addComment(). unbind() undoes all
 * of this and works only once per binding.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class CommentActivityBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  /**
   * Held by the binding, not the activity, so unbind() can still reach this view and detach its
   * listener.
   */
  private View closeView;


  private View addCommentView;

  public CommentActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.commentListView = finder.findRequiredViewAsType(source, R.id.commentlist, "field 'commentListView'", RecyclerView.class);
    target.commentEdit = finder.findRequiredViewAsType(source, R.id.comment, "field 'commentEdit'", EditText.class);
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.background = finder.findRequiredView(source, R.id.background, "field 'background'");
    // The one local `view` is reused for both clickable views, so each must be copied into its own
    // field before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.addcomment, "method 'addComment'");
    addCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addComment();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind(), so a second call throws here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentListView = null;
    target.commentEdit = null;
    target.emptyView = null;
    target.background = null;

    closeView.setOnClickListener(null);
    closeView = null;
    addCommentView.setOnClickListener(null);
    addCommentView = null;

    this.target = null;
  }
}
