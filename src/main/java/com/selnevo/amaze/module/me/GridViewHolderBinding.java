package com.selnevo.amaze.module.me;

import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.a.b_2;

public class GridViewHolderBinding<T extends MyVideoPresenter.GridViewHolder> implements Unbinder {
  protected T target;

  public GridViewHolderBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.cover = finder.b(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.duration = finder.b(source, R.id.videoduration, "field 'duration'", TextView.class);
  }
}
