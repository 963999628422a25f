/*
 * Binds the image and selected Drawee views of an InterestActivity view holder and clears them on
 * unbind. Both lookups are optional, so a layout lacking either id leaves that field null instead
 * of failing.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class InterestViewHolderUnbinder<T extends InterestActivity.ViewHolder> implements Unbinder {
  protected T target;

  public InterestViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findOptionalViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.selected = finder.findOptionalViewAsType(source, R.id.selected, "field 'selected'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.selected = null;

    this.target = null;
  }
}
