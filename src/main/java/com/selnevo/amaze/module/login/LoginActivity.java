/*
 * Drives the login screen. Each button posts a LoginEvent through getAppComponent(): with the
 * typed phone and password for the plain login, or with a provider constant for the social logins.
 * Results come back as Otto events: LoginStatusEvent marks the field underlines and may show a
 * toast, and LoginDoneEvent closes the screen with RESULT_OK. Sign-up and password recovery are
 * launched for a result, and onActivityResult tells them apart by request code.
 */
package com.selnevo.amaze.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.login.event.LoginDoneEvent;
import com.selnevo.amaze.module.login.event.LoginEvent;
import com.selnevo.amaze.module.login.event.LoginStatusEvent;
import com.selnevo.support.ui.ResourceUtils;

public class LoginActivity extends BaseActivity {
    /**
     * The two request codes must differ, because onActivityResult picks its branch by comparing
     * against them. For example, 1201 leads to the account-restoring branch.
     */
    private static int signUpRequestCode = 1200;
    private static int findPasswordRequestCode = 1201;
    @BindView(R.id.weixin)
    ImageButton btnWeixin;
    @BindView(R.id.weibo)
    ImageButton btnWeibo;
    @BindView(R.id.qq)
    ImageButton btnQQ;
    @BindView(R.id.facebook)
    ImageButton btnFacebook;
    @BindView(R.id.instagram)
    ImageButton btnInstagram;
    @BindView(R.id.twitter)
    ImageButton btnTwitter;
    @BindView(R.id.phone)
    EditText phoneText;
    @BindView(R.id.password)
    EditText passwordText;
    @BindView(R.id.phoneline)
    View phoneLine;
    @BindView(R.id.passwordline)
    View passwordLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding runs right after setContentView, so every @BindView field exists before the
        // presenter is built and before any event callback can touch them.
        ButterKnife.bind(this);
        new LoginPresenter(this);
    }

    /**
     * Each underline is set on its own, so one call can mark the phone line red and reset the
     * password line to the normal colour.
     */
    private void showInputErrors(boolean phoneError, boolean passwordError) {
        phoneLine.setBackgroundResource(phoneError ? R.color.redLine : R.color.colorLine);
        passwordLine.setBackgroundResource(passwordError ? R.color.redLine : R.color.colorLine);
    }

    /**
     * Returns the localized title_login string.
     */
    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.title_login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-up that returns RESULT_OK closes login too. finishLogin ignores its event
        // argument, so passing null is fine.
        if (requestCode == signUpRequestCode) {
            if (resultCode == RESULT_OK) finishLogin(null);
        } else if (requestCode == findPasswordRequestCode) {
            if (resultCode == RESULT_OK) {
                // The instanceof check means a null or non-String extra leaves the phone field
                // untouched. When it is a String, the cursor moves to its end.
                Object account = getExtraData();
                if (account instanceof String) {
                    phoneText.setText((String) account);
                    phoneText.setSelection(((String) account).length());
                }
            }
        }
    }

    @OnClick
    public void onSignUp() {
        navigateForResult("amaze://signup", signUpRequestCode);
    }

    @OnClick
    public void findPassword() {
        // The current phone text is handed to the find-password screen as extra data, so the user
        // does not have to retype it.
        navigateForResult("amaze://find-password", phoneText.getText().toString(), findPasswordRequestCode);
    }

    @OnClick
    public void login() {
        // The raw strings are posted as they are; this screen does no validation before posting.
        getAppComponent().post(new LoginEvent(this, phoneText.getText().toString(), passwordText.getText().toString()));
    }

    @OnClick
    public void loginWithWeixin() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_WEIXIN));
    }

    @OnClick
    public void loginWithWeibo() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_WEIBO));
    }

    @OnClick
    public void loginWithQQ() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_QQ));
    }

    @OnClick
    public void loginWithFacebook() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_FACEBOOK));
    }

    @OnClick
    public void loginWithInstagram() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_INSTAGRAM));
    }

    @OnClick
    public void loginWithTwitter() {
        getAppComponent().post(new LoginEvent(this, LoginEvent.LOGIN_TWITTER));
    }

    /**
     * Both underlines are refreshed on every status event. A message resource of 0 means there is
     * nothing to show, so no toast appears.
     */
    @Subscribe
    public void loginCallback(LoginStatusEvent event) {
        showInputErrors(event.isPhoneError(), event.isPasswordError());
        if (event.getMessageRes() != 0) {
            showToast(event.getMessageRes());
        }
    }

    @Subscribe
    public void finishLogin(LoginDoneEvent event) {
        // Setting RESULT_OK before finish lets whichever screen started this one learn that login
        // succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
