package com.selnevo.amaze.module.index;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Fills the recycler view field of a TabsActivity. That field can't be private, since it is
 * assigned directly here.
 */
public class TabsActivityViewBinder<T extends TabsActivity> implements Unbinder {
  protected T target;

  public TabsActivityViewBinder(final T target, b_2 finder, Object source) {
    this.target = target;

    target.recyclerView = finder.b(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }
}
