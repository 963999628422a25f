/*
 * Binds the cover image and duration text of a MyVideoPresenter.GridViewHolder by required id
 * lookups and nulls both on unbind. Both views must exist in the item layout, and a second unbind
 * throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.internal.Finder;

public class GridViewHolderBinding<T extends MyVideoPresenter.GridViewHolder> implements Unbinder {
  protected T target;

  public GridViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.videoduration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.duration = null;

    this.target = null;
  }
}
