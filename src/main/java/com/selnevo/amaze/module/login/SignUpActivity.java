/*
 * Runs sign-up in two modes on one screen, by phone with a verification code or by mail, switched
 * by the title-bar text button. Requests go out as SendCodeEvent and SignUpEvent posts through
 * getAppComponent(). Otto callbacks reset the code countdown or show messages, and a
 * SignUpDoneEvent opens the complete-info screen. When that screen returns, with any result code,
 * this one finishes with RESULT_OK. The send-code button runs a one-second countdown loop driven
 * by refreshSendCodeButton.
 */
package com.selnevo.amaze.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.login.event.SendCodeEvent;
import com.selnevo.amaze.module.login.event.SignUpDoneEvent;
import com.selnevo.amaze.module.login.event.SignUpEvent;
import com.selnevo.amaze.module.login.event.SignUpStatusEvent;
import com.selnevo.support.ui.ResourceUtils;

public class SignUpActivity extends BaseActivity {
    /**
     * This field is never assigned, so it holds the int default 0. finishSignUp and
     * onActivityResult both read it, so the launch and the check agree.
     */
    private static int completeInfoRequestCode;

    @BindView(R.id.phone)
    EditText phoneText;
    @BindView(R.id.password)
    EditText passwordText;
    @BindView(R.id.code)
    EditText codeText;
    @BindView(R.id.sendcode)
    Button btnSendCode;
    @BindView(R.id.showpasswordimage)
    ImageView showPasswordImage;
    /**
     * Not bound by Butter Knife: it is set in onTitleViewReady, and the mail toggle listener
     * relies on that having happened before the first tap.
     */
    TextView titleView;
    @BindView(R.id.phonesignup)
    View phoneArea;
    @BindView(R.id.mailsignup)
    View mailArea;
    @BindView(R.id.mail)
    EditText mailText;
    @BindView(R.id.mailpassword)
    EditText mailPasswordText;
    @BindView(R.id.mailshowpasswordimage)
    ImageView mailShowPasswordImage;
    /**
     * When this is above 0, the send-code button stays disabled. Each tick of
     * refreshSendCodeButton lowers it by one.
     */
    private int countdownSeconds; // 等待验证码的倒计时
    private boolean mailMode; // 邮箱注册

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        new SignUpPresenter(this);
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.title_signup);
    }

    @Override
    protected void onTitleViewReady(TextView title) {
        super.onTitleViewReady(title);
        titleView = title;
    }

    /**
     * A self-rescheduling loop. While the count is positive, the button shows the count followed
     * by a suffix string, and one second later the count drops and this method runs again; at 0 or
     * below, the button is re-enabled and its original text restored. For example, 60 runs through
     * 60 updates before the button comes back.
     */
    private void refreshSendCodeButton() {
        // The null check ends the loop quietly if the button is not bound.
        if (btnSendCode == null) return;
        if (countdownSeconds <= 0) {
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(ResourceUtils.getColor(this, R.color.textLightWhite));
            btnSendCode.setText(ResourceUtils.getString(this, R.string.btn_code));
        } else {
            btnSendCode.setText(countdownSeconds + ResourceUtils.getString(this, R.string.btn_count_code));
            // A new Handler is created on the calling thread's looper. Each step schedules exactly
            // one next step, so only one chain runs per countdown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    refreshSendCodeButton();
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is compared, so this finishes with RESULT_OK whatever result code
        // the complete-info screen sent back.
        if (requestCode == completeInfoRequestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The base class's text button is repurposed: after the super call, it is made visible again
     * and becomes the toggle between the phone and mail forms.
     */
    @Override
    protected void hideTextButton(final Button button) {
        super.hideTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.title_mail_signup);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mailMode and the visible area change together, so mailMode always matches which
                // of phoneArea and mailArea is shown. The button text names the other mode, which
                // is the one a tap will switch to.
                if (mailMode) {
                    mailMode = false;
                    button.setText(R.string.title_mail_signup);
                    titleView.setText(R.string.title_signup);
                    phoneArea.setVisibility(View.VISIBLE);
                    mailArea.setVisibility(View.GONE);
                } else {
                    mailMode = true;
                    button.setText(R.string.title_signup);
                    titleView.setText(R.string.title_mail_signup);
                    phoneArea.setVisibility(View.GONE);
                    mailArea.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick
    public void showOrHidePassword() {
        // Same toggle as the mail variant below, but for the phone-form password field. Bit 0x10
        // of the input type is flipped and the cursor is kept at the end.
        if (passwordText == null) return;
        int type = passwordText.getInputType();
        if ((type & 0x10) != 0) {
            passwordText.setInputType(type & ~0x10);
            showPasswordImage.setImageResource(R.mipmap.login_view_password_disable);
        } else {
            passwordText.setInputType(type | 0x10);
            showPasswordImage.setImageResource(R.mipmap.login_view_password_enable);
        }
        passwordText.setSelection(passwordText.getText().length());
    }

    @OnClick
    public void sendVerifyCode() {
        // The count is set and the button disabled before the first refresh, which then shows 60
        // and starts the one-second loop. The button stays disabled for the whole countdown, so
        // the code cannot be requested again until it ends.
        countdownSeconds = 60;
        btnSendCode.setEnabled(false);
        btnSendCode.setTextColor(ResourceUtils.getColor(this, R.color.msgDate));
        refreshSendCodeButton();
        getAppComponent().post(new SendCodeEvent(phoneText.getText().toString()));
    }

    @OnClick
    public void signUp() {
        // The phone form posts the three-argument SignUpEvent, while the mail form below uses the
        // two-argument form without a code.
        getAppComponent().post(new SignUpEvent(phoneText.getText().toString(), passwordText.getText().toString(), codeText.getText().toString()));
    }

    @OnClick
    public void mailShowOrHidePassword() {
        if (mailPasswordText == null) return;
        int type = mailPasswordText.getInputType();
        if ((type & 0x10) != 0) {
            mailPasswordText.setInputType(type & ~0x10);
            mailShowPasswordImage.setImageResource(R.mipmap.login_view_password_disable);
        } else {
            mailPasswordText.setInputType(type | 0x10);
            mailShowPasswordImage.setImageResource(R.mipmap.login_view_password_enable);
        }
        mailPasswordText.setSelection(mailPasswordText.getText().length());
    }

    @OnClick
    public void mailSignUp() {
        getAppComponent().post(new SignUpEvent(mailText.getText().toString(), mailPasswordText.getText().toString()));
    }

    @Subscribe
    public void signUpCallback(SignUpStatusEvent event) {
        // Setting the count to 0 does not stop the tick already scheduled. That tick lowers the
        // count to -1, and refreshSendCodeButton then takes its re-enable branch. A non-null text
        // message wins over a message resource, and a resource of 0 shows nothing.
        if (event.isNeedResetCode()) countdownSeconds = 0;
        if (event.getMessage() != null) {
            showToast(event.getMessage());
        } else if (event.getMessageRes() != 0) {
            showToast(event.getMessageRes());
        }
    }

    @Subscribe
    public void finishSignUp(SignUpDoneEvent event) {
        // Completing the profile follows a successful sign-up. Its return is handled in
        // onActivityResult through the same request code.
        navigateForResult("amaze://complete-info", completeInfoRequestCode);
    }
}
