/*
 * Binds the avatar image view from a source onto an AvatarActivity and clears it again on unbind,
 * after which the binding cannot be reused.
 */
package com.selnevo.amaze.module.user;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class AvatarActivity_Unbinder<T extends AvatarActivity> implements Unbinder {
  protected T target;

  public AvatarActivity_Unbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // ButterKnife's required lookups fail when the id is absent from source, so the layout must
    // contain R.id.avatar.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;

    this.target = null;
  }
}
