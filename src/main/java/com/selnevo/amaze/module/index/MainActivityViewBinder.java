package com.selnevo.amaze.module.index;

import android.support.v4.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Fills the tab host and content fields of a MainActivity; those fields can't be private, since
 * this class assigns them directly.
 */
public class MainActivityViewBinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityViewBinder(final T target, b_2 finder, Object source) {
    this.target = target;

    // The tab host comes from the platform id android.R.id.tabhost, not an app id.
    target.tabHost = finder.b(source, android.R.id.tabhost, "field 'tabHost'", FragmentTabHost.class);
    target.content = finder.a(source, R.id.tabcontent, "field 'content'");
  }
}
