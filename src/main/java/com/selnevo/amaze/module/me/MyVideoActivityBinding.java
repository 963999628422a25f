package com.selnevo.amaze.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.a.b_2;

public class MyVideoActivityBinding<T extends MyVideoActivity> implements Unbinder {
  protected T target;

  public MyVideoActivityBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.recyclerView = finder.b(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = finder.b(source, R.id.refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataView = finder.a(source, R.id.nodata, "field 'noDataView'");
  }
}
