/*
 * Binds a TabsActivity's RecyclerView field from its view tree and clears that field again on
 * unbind.
 */
package com.selnevo.amaze.module.index;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class TabsActivityViewBinder<T extends TabsActivity> implements Unbinder {
  protected T target;

  public TabsActivityViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because the first call nulls target. The required lookup in the
    // constructor fails if the view is missing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
