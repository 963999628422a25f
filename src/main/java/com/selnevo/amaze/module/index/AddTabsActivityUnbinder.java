/*
 * Binds the AddTabsActivity recyclerView to the required R.id.recyclerview view when constructed,
 * and clears the field on unbind, which may run only once.
 */
package com.selnevo.amaze.module.index;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class AddTabsActivityUnbinder<T extends AddTabsActivity> implements Unbinder {
  protected T target;

  public AddTabsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Dropping the target makes any later unbind throw instead of touching the activity again.
    this.target = null;
  }
}
