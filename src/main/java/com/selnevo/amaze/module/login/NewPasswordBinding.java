/*
 * Connects NewPasswordActivity to its layout with ButterKnife. The constructor looks up the
 * password field and two clickable views in source, stores them on the target, and routes
 * debounced clicks to showOrHidePassword and changePassword. unbind reverses this and sets target
 * to null, so a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class NewPasswordBinding<T extends NewPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener; the same view is also stored as
   * target.showPasswordImage.
   */
  private View showPasswordView;

  private View changePasswordView;

  public NewPasswordBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.passwordText = finder.findRequiredViewAsType(source, R.id.passwordedit, "field 'passwordText'", EditText.class);
    View view;
    // This view is both a field and a click target, so it is found once and then cast to
    // ImageButton.
    view = finder.findRequiredView(source, R.id.viewpwd, "field 'showPasswordImage' and method 'showOrHidePassword'");
    target.showPasswordImage = finder.castView(view, R.id.viewpwd, "field 'showPasswordImage'", ImageButton.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHidePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.editpassword, "method 'changePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordText = null;
    target.showPasswordImage = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;

    this.target = null;
  }
}
