/*
 * Binds a MyVideoActivity's RecyclerView, its SwipeRefreshLayout with id refreshlayout, and an
 * untyped no-data view through required lookups, so each id must exist in the layout. No listeners
 * are set. unbind nulls the three fields and the target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.internal.Finder;

public class MyVideoActivityBinding<T extends MyVideoActivity> implements Unbinder {
  protected T target;

  public MyVideoActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataView = finder.findRequiredView(source, R.id.nodata, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noDataView = null;

    this.target = null;
  }
}
