/*
 * Binds the required name TextView of an AddTabsActivity view holder when constructed, and nulls
 * it again on unbind.
 */
package com.selnevo.amaze.module.index;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class AddTabViewHolderUnbinder<T extends AddTabsActivity.ViewHolder> implements Unbinder {
  protected T target;

  public AddTabViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;

    this.target = null;
  }
}
