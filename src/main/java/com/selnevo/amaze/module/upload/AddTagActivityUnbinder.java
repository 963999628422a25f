/*
 * Looks up the newtag EditText in source, failing when it is absent, and stores it in
 * target.newTagEdit; unbind clears that field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.upload;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class AddTagActivityUnbinder<T extends AddTagActivity> implements Unbinder {
  protected T target;

  public AddTagActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.newTagEdit = finder.findRequiredViewAsType(source, R.id.newtag, "field 'newTagEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newTagEdit = null;

    this.target = null;
  }
}
