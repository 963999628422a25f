/*
 * Looks up a tab indicator's icon and count views for MainActivity.ViewConfig, failing if either
 * required id is absent, and nulls both on unbind, which works once.
 */
package com.selnevo.amaze.module.index;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class ViewConfigUnbinder<T extends MainActivity.ViewConfig> implements Unbinder {
  protected T target;

  public ViewConfigUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.imageView = finder.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", SimpleDraweeView.class);
    target.countView = finder.findRequiredViewAsType(source, R.id.count, "field 'countView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the two view fields are cleared; tabItem is left as it is.
    target.imageView = null;
    target.countView = null;

    this.target = null;
  }
}
