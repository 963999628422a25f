/*
 * Fills the three password EditText fields of ChangePasswordActivity from required views and nulls
 * them in unbind(). There are no click bindings, so unbind() only clears the fields and the
 * target. A second call finds the target already null and throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class ChangePasswordActivityUnbinder<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  public ChangePasswordActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.oldPassword = finder.findRequiredViewAsType(source, R.id.oldpwd, "field 'oldPassword'", EditText.class);
    target.newPassword = finder.findRequiredViewAsType(source, R.id.newpwd, "field 'newPassword'", EditText.class);
    target.confirmPassword = finder.findRequiredViewAsType(source, R.id.confirmpwd, "field 'confirmPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;

    this.target = null;
  }
}
