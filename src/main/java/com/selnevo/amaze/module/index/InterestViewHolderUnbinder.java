package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * Assigns the holder's image and selected SimpleDraweeViews from R.id.image and R.id.selected
 * through finder.a.
 */
public class InterestViewHolderUnbinder<T extends InterestActivity.ViewHolder> implements Unbinder {
  protected T target;

  public InterestViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.a(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.selected = finder.a(source, R.id.selected, "field 'selected'", SimpleDraweeView.class);
  }
}
