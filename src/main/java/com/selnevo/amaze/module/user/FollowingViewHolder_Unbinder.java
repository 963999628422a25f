/*
 * Binds the five views of one following-list row onto a FollowingPresenter.ViewHolder: avatar,
 * name, info text and the follow and unfollow buttons. The constructor fills the holder's fields,
 * and unbind nulls them all along with the target.
 */
package com.selnevo.amaze.module.user;

import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * Works for any ViewHolder subclass, since the bound fields are declared on
 * FollowingPresenter.ViewHolder.
 */
public class FollowingViewHolder_Unbinder<T extends FollowingPresenter.ViewHolder> implements Unbinder {
  protected T target;

  public FollowingViewHolder_Unbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.name, "field 'nickName'", TextView.class);
    target.infoView = finder.findRequiredViewAsType(source, R.id.info, "field 'infoView'", TextView.class);
    // Follow and unfollow are both TextViews and both required, so the row layout must contain the
    // two ids.
    target.followButton = finder.findRequiredViewAsType(source, R.id.followbutton, "field 'followButton'", TextView.class);
    target.unfollowButton = finder.findRequiredViewAsType(source, R.id.unfollowbutton, "field 'unfollowButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the fields are cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nickName = null;
    target.infoView = null;
    target.followButton = null;
    target.unfollowButton = null;

    this.target = null;
  }
}
