package com.selnevo.amaze.module.index;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

/**
 * Assigns the holder's name field from the R.id.name view of source through finder.b.
 */
public class AddTabViewHolderUnbinder<T extends AddTabsActivity.ViewHolder> implements Unbinder {
  protected T target;

  public AddTabViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.b(source, R.id.name, "field 'name'", TextView.class);
  }
}
