/*
 * Binds five required views of a MessageDetailActivity by id: the avatar as a SimpleDraweeView,
 * and the nickname, content, time and action as TextViews. No listeners are attached, so unbind
 * only nulls those fields and then the target, after which another unbind throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.internal.Finder;

public class MessageDetailActivityBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  public MessageDetailActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Construction fails if any of these ids is missing, since each lookup is required.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.action = finder.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nickName = null;
    target.content = null;
    target.time = null;
    target.action = null;

    this.target = null;
  }
}
