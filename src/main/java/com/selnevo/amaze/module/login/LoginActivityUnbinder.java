/*
 * Binds the login screen onto a LoginActivity. The six social buttons are each stored as an
 * ImageButton field and also wired to their own login method. The phone and password inputs and
 * their two underline views are plain field bindings. Sign-up, forgot-password and login get
 * listeners only. The private view fields let unbind detach all nine listeners; unbind then clears
 * target, so a second call throws.
 */
package com.selnevo.amaze.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Nine listener-carrying views are kept here. Three of them (signUpButton, forgetPasswordButton,
   * loginButton) have no matching activity field, so this is the only reference used to detach
   * them.
   */
  private View weixinButton;

  private View weiboButton;

  private View qqButton;

  private View facebookButton;

  private View instagramButton;

  private View twitterButton;

  private View signUpButton;

  private View forgetPasswordButton;

  private View loginButton;

  public LoginActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the method, because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.weixin, "field 'btnWeixin' and method 'loginWithWeixin'");
    target.btnWeixin = finder.castView(view, R.id.weixin, "field 'btnWeixin'", ImageButton.class);
    weixinButton = view;
    weixinButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithWeixin();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "field 'btnWeibo' and method 'loginWithWeibo'");
    target.btnWeibo = finder.castView(view, R.id.weibo, "field 'btnWeibo'", ImageButton.class);
    weiboButton = view;
    weiboButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithWeibo();
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'btnQQ' and method 'loginWithQQ'");
    target.btnQQ = finder.castView(view, R.id.qq, "field 'btnQQ'", ImageButton.class);
    qqButton = view;
    qqButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.facebook, "field 'btnFacebook' and method 'loginWithFacebook'");
    target.btnFacebook = finder.castView(view, R.id.facebook, "field 'btnFacebook'", ImageButton.class);
    facebookButton = view;
    facebookButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.instagram, "field 'btnInstagram' and method 'loginWithInstagram'");
    target.btnInstagram = finder.castView(view, R.id.instagram, "field 'btnInstagram'", ImageButton.class);
    instagramButton = view;
    instagramButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithInstagram();
      }
    });
    view = finder.findRequiredView(source, R.id.twitter, "field 'btnTwitter' and method 'loginWithTwitter'");
    target.btnTwitter = finder.castView(view, R.id.twitter, "field 'btnTwitter'", ImageButton.class);
    twitterButton = view;
    twitterButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginWithTwitter();
      }
    });
    // These four bindings are fields only and have no listeners, so there is nothing for them
    // among the private fields.
    target.phoneText = finder.findRequiredViewAsType(source, R.id.phone, "field 'phoneText'", EditText.class);
    target.passwordText = finder.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", EditText.class);
    // The underlines are bound as plain View with no castView step, because the activity only
    // changes their background.
    target.phoneLine = finder.findRequiredView(source, R.id.phoneline, "field 'phoneLine'");
    target.passwordLine = finder.findRequiredView(source, R.id.passwordline, "field 'passwordLine'");
    // From here on, the views bind a method only. Each lookup is kept just long enough to attach
    // and later detach its listener.
    view = finder.findRequiredView(source, R.id.signup, "method 'onSignUp'");
    signUpButton = view;
    signUpButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSignUp();
      }
    });
    view = finder.findRequiredView(source, R.id.forgetpassword, "method 'findPassword'");
    forgetPasswordButton = view;
    forgetPasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.findPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    loginButton = view;
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
  }

  /**
   * The activity's fields are cleared first and the listeners second. The order between them does
   * not matter, but this.target must be nulled last so the guard below works.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Catches a second unbind, since target is nulled only after all releases.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnWeixin = null;
    target.btnWeibo = null;
    target.btnQQ = null;
    target.btnFacebook = null;
    target.btnInstagram = null;
    target.btnTwitter = null;
    target.phoneText = null;
    target.passwordText = null;
    target.phoneLine = null;
    target.passwordLine = null;
    // Each listener is set to null before its view reference is dropped; once the reference is
    // gone, the listener could not be reached to detach it.
    weixinButton.setOnClickListener(null);
    weixinButton = null;
    weiboButton.setOnClickListener(null);
    weiboButton = null;
    qqButton.setOnClickListener(null);
    qqButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    instagramButton.setOnClickListener(null);
    instagramButton = null;
    twitterButton.setOnClickListener(null);
    twitterButton = null;
    signUpButton.setOnClickListener(null);
    signUpButton = null;
    forgetPasswordButton.setOnClickListener(null);
    forgetPasswordButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;

    this.target = null;
  }
}
