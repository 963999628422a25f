/*
 * Binds the find-password screen onto a FindPasswordActivity. sendcode becomes both the
 * sendCodeButton field and a debounced trigger for sendCode, the phone and code fields are typed
 * lookups, and next only calls next. unbind nulls these fields, detaches both listeners and clears
 * target; calling it twice throws.
 */
package com.selnevo.amaze.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordActivityUnbinder<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  private View sendCodeButtonView;

  private View nextButton;

  /**
   * Unlike the other unbinders, finder is not final here: neither listener uses it, since both
   * callbacks take no view argument.
   */
  public FindPasswordActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves two uses. castView types the view as a Button for the field, and the raw
    // reference is kept for the listener.
    view = finder.findRequiredView(source, R.id.sendcode, "field 'sendCodeButton' and method 'sendCode'");
    target.sendCodeButton = finder.castView(view, R.id.sendcode, "field 'sendCodeButton'", Button.class);
    sendCodeButtonView = view;
    sendCodeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendCode();
      }
    });
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.codeEdit = finder.findRequiredViewAsType(source, R.id.codeedit, "field 'codeEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    nextButton = view;
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, because the target is cleared only as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendCodeButton = null;
    target.phone = null;
    target.codeEdit = null;
    sendCodeButtonView.setOnClickListener(null);
    sendCodeButtonView = null;
    nextButton.setOnClickListener(null);
    nextButton = null;

    this.target = null;
  }
}
