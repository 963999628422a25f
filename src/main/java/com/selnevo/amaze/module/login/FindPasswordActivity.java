/*
 * Password recovery screen for a phone number or an email. sendCode validates the input, locks the
 * send button into a 60-second countdown driven by startCountdown, and requests a code. next()
 * checks the entered code with the server, then opens the new-password screen with the account and
 * code; when that screen returns RESULT_OK, this one passes its extra on and finishes with
 * RESULT_OK too. Digit-only input is always treated as a phone number, anything else as an email.
 */
package com.selnevo.amaze.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText phone;

    @BindView(R.id.codeedit)
    EditText codeEdit;

    /**
     * Seconds left before the send button unlocks; startCountdown counts it down once a second.
     */
    private int countdownSeconds;

    @BindView(R.id.sendcode)
    Button sendCodeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);

        // A string extra prefills the account field with the cursor placed at its end.
        String urlPhone = (String) getExtraData();
        if (urlPhone instanceof String) {
            phone.setText(urlPhone);
            phone.setSelection(urlPhone.length());
        }
    }

    @OnClick
    public void sendCode() {
        String user = phone.getText().toString();
        // Digit-only input must pass the phone check, any other input the email check; either
        // failure shows a toast and sends nothing.
        if (StringUtils.isDigits(user)) {
            if (!StringUtils.isPhoneNumber(user)) {
                showToast(R.string.phone_error);
                return;
            }
        } else {
            if (!StringUtils.isEmail(user)) {
                showToast(R.string.email_error);
                return;
            }
        }

        // The button is locked before the request goes out, so repeated taps cannot send several
        // codes.
        countdownSeconds = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(ResourceUtils.getColor(this, R.color.msgDate));
        startCountdown();

        HttpUtils.ResultListener callback = new HttpUtils.ResultListener<Void>() {
            @Override
            public void onError(String reason) {
                // Zeroing the count makes the next tick, within a second, restore the button.
                countdownSeconds = 0;
                showToast(reason);
            }

            @Override
            public void onSuccess(Void result) {
                showToast(R.string.toast_code_sent);
            }
        };


        // The account goes into the phone slot or the email slot, and the other slot gets null.
        if (StringUtils.isDigits(user)) {
            AccountManager.getInstance().sendVerifyCode(user, null, 3, callback);
        } else {
            AccountManager.getInstance().sendVerifyCode(null, user, 3, callback);
        }

    }

    /**
     * Updates the button label and, while time remains, schedules itself again one second later.
     * From 60 the label reads 60 with the countdown suffix, then 59, and so on; at 0 the button is
     * re-enabled and shows its normal text.
     */
    private void startCountdown() {
        // Stops the chain once the views have been unbound, so a late tick does not touch a
        // released button.
        if (sendCodeButton == null) {
            return;
        }

        if (countdownSeconds <= 0) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(ResourceUtils.getColor(this, R.color.textLightWhite));
            sendCodeButton.setText(ResourceUtils.getString(this, R.string.btn_code));
        } else {
            sendCodeButton.setText(countdownSeconds + ResourceUtils.getString(this, R.string.btn_count_code));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    startCountdown();
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful new-password screen ends this flow as well, passing the extra on globally
        // and reporting RESULT_OK.
        if (resultCode == RESULT_OK) {
            setGlobalExtra(getExtraData());
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick
    public void next() {
        // Loading is shown at once and hidden on every exit path below: both validation failures
        // and both server callbacks.
        showLoading();
        
        final String code = codeEdit.getText().toString();
        final String user = phone.getText().toString();
        if (StringUtils.isDigits(user)) {
            if (!StringUtils.isPhoneNumber(user)) {
                showToast(R.string.phone_error);
                hideLoading();
                return;
            }
        } else {
            if (!StringUtils.isEmail(user)) {
                showToast(R.string.email_error);
                hideLoading();
                return;
            }
        }

        // Exactly one of these is non-null, chosen by the same digit test used in sendCode.
        String myPhone = StringUtils.isDigits(user) ? user : null;
        String myEmail = StringUtils.isDigits(user) ? null : user;

        AccountManager.getInstance().checkVerifyCode(myPhone, myEmail, code, new HttpUtils.ResultListener<Void>() {
            @Override
            public void onError(String reason) {
                // Any server error is shown as the generic wrong-code hint rather than the
                // server's reason.
                showToast(R.string.error_code_hint);
                hideLoading();
            }

            @Override
            public void onSuccess(Void result) {
                hideLoading();

                // Even after the server accepts the code, it must pass the numeric-code test
                // before the user and code are handed on as a two-element array.
                if (StringUtils.isNumericCode(code)) {
                    String[] args = {user, code};
                    navigateForResult("amaze://new-password", args, 0);
                } else {
                    showToast(R.string.bind_code_hint);
                }
            }
        });

    }

    @Override
    protected String unregisterEvents() {
        // Supplies the string from find_password.
        return ResourceUtils.getString(this, R.string.find_password);
    }

}
