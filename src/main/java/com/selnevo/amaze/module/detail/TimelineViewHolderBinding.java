/*
 * Binds a CommentFragment.TimelineViewHolder's play image, time, title, owner and staff views
 * through required lookups, and nulls them in unbind(). The target reference is cleared last, so a
 * second unbind() throws IllegalStateException.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.CallSuper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class TimelineViewHolderBinding<T extends CommentFragment.TimelineViewHolder> implements Unbinder {
  protected T target;

  public TimelineViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The play image is requested as an ImageView and the four text fields as TextViews, so a
    // layout that declares another type fails at lookup rather than later.
    target.playImageView = finder.findRequiredViewAsType(source, R.id.playimage, "field 'playImageView'", ImageView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.owner = finder.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.staff = finder.findRequiredViewAsType(source, R.id.staff, "field 'staff'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Failing here keeps a cleared binding from being mistaken for a live one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playImageView = null;
    target.time = null;
    target.title = null;
    target.owner = null;
    target.staff = null;

    this.target = null;
  }
}
