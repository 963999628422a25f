/*
 * Connects SignUpActivity to its layout with ButterKnife, filling ten view fields for the phone
 * and email sign-up areas. It attaches debounced click listeners that call five target methods:
 * sendVerifyCode, showOrHidePassword, signUp, mailShowOrHidePassword and mailSignUp. Every lookup
 * is required, so the constructor fails if any id is absent from source. unbind nulls the same
 * fields, detaches each listener and clears target, after which a further call throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SignUpBinding<T extends SignUpActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * These five view fields hold only the clickable views, kept so unbind can detach their
   * listeners.
   */
  private View sendCodeView;

  private View showPasswordView;

  private View signUpView;

  private View mailShowPasswordView;

  private View mailSignUpView;

  public SignUpBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.phoneText = finder.findRequiredViewAsType(source, R.id.phone, "field 'phoneText'", EditText.class);
    target.codeText = finder.findRequiredViewAsType(source, R.id.code, "field 'codeText'", EditText.class);
    target.passwordText = finder.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", EditText.class);
    View view;
    // The send-code button is both a field and a click target, so it is found once and cast to
    // Button; the other click targets are not stored on the activity.
    view = finder.findRequiredView(source, R.id.sendcode, "field 'btnSendCode' and method 'sendVerifyCode'");
    target.btnSendCode = finder.castView(view, R.id.sendcode, "field 'btnSendCode'", Button.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    // The image stored here and the showpassword view that receives clicks are separate ids.
    target.showPasswordImage = finder.findRequiredViewAsType(source, R.id.showpasswordimage, "field 'showPasswordImage'", ImageView.class);
    target.mailText = finder.findRequiredViewAsType(source, R.id.mail, "field 'mailText'", EditText.class);
    target.mailPasswordText = finder.findRequiredViewAsType(source, R.id.mailpassword, "field 'mailPasswordText'", EditText.class);
    target.mailShowPasswordImage = finder.findRequiredViewAsType(source, R.id.mailshowpasswordimage, "field 'mailShowPasswordImage'", ImageView.class);
    // The two area containers are kept as plain View because no cast is requested.
    target.phoneArea = finder.findRequiredView(source, R.id.phonesignup, "field 'phoneArea'");
    target.mailArea = finder.findRequiredView(source, R.id.mailsignup, "field 'mailArea'");
    view = finder.findRequiredView(source, R.id.showpassword, "method 'showOrHidePassword'");
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHidePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.signup, "method 'signUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.mailshowpassword, "method 'mailShowOrHidePassword'");
    mailShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailShowOrHidePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.msignup, "method 'mailSignUp'");
    mailSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call leaves target null, so this rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneText = null;
    target.codeText = null;
    target.passwordText = null;
    target.btnSendCode = null;
    target.showPasswordImage = null;
    target.mailText = null;
    target.mailPasswordText = null;
    target.mailShowPasswordImage = null;
    target.phoneArea = null;
    target.mailArea = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    mailShowPasswordView.setOnClickListener(null);
    mailShowPasswordView = null;
    mailSignUpView.setOnClickListener(null);
    mailSignUpView = null;

    this.target = null;
  }
}
