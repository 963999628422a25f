/*
 * Binds a MainActivity's tab host and content views through a ButterKnife Finder, then clears both
 * fields on unbind so the activity no longer holds references to its views.
 */
package com.selnevo.amaze.module.index;

import android.support.v4.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class MainActivityViewBinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tabHost = finder.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabHost'", FragmentTabHost.class);
    target.content = finder.findRequiredView(source, R.id.tabcontent, "field 'content'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHost = null;
    target.content = null;

    this.target = null;
  }
}
