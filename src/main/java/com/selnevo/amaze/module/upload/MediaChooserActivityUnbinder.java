/*
 * Looks up the gridview GridView in source, failing when it is absent, and stores it in
 * target.gridView; unbind nulls that field and the target, and a second call throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.upload;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class MediaChooserActivityUnbinder<T extends MediaChooserActivity> implements Unbinder {
  protected T target;

  public MediaChooserActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.gridView = finder.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;

    this.target = null;
  }
}
