package com.selnevo.amaze.module.me;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.a.b_2;

public class MyDownloadActivityBinding<T extends MyDownloadActivity> implements Unbinder {
  protected T target;

  public MyDownloadActivityBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.recyclerView = finder.b(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.noDataView = finder.a(source, R.id.nodata, "field 'noDataView'");
  }
}
