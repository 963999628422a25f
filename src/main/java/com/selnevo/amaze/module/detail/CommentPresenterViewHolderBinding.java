/*
 * Fills a CommentPresenter.ViewHolder's avatar, nickname, content and time fields from its item
 * view through required lookups. unbind() nulls the same fields, and a repeated call throws.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class CommentPresenterViewHolderBinding<T extends CommentPresenter.ViewHolder> implements Unbinder {
  protected T target;

  public CommentPresenterViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The avatar is requested as a Fresco SimpleDraweeView so it can load images by URI; the other
    // three are requested as TextViews.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target field doubles as the "still bound" flag; it is cleared last, after every view
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.time = null;

    this.target = null;
  }
}
