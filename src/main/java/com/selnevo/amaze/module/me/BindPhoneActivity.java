/*
 * Screen for binding a phone number to the account. On creation it fetches the current user and
 * shows either the bind form or the number already bound. The send-code button checks the number,
 * asks AccountManager to send a verification code and starts a 60-second countdown on the button.
 * updateCodeButton redraws that countdown once a second. The countdown field is shared between
 * that loop and the request's error callback, which cuts the countdown short.
 */
package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.button_send_code)
    Button sendCodeButton;
    @BindView(R.id.bind)
    View bind;
    @BindView(R.id.bound)
    View bound;
    @BindView(R.id.bound_phone)
    TextView boundPhone;

    /**
     * Seconds left before a new code may be requested. Values at or below 0 mean the button is
     * idle.
     */
    private int countdown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User me) {
                // If the user or its info is missing, neither panel's visibility changes, so the
                // layout's defaults remain.
                if (me != null && me.getUserInfo() != null) {
                    String phone = me.getUserInfo().getEncryptedPhone();
                    if (TextUtils.isEmpty(phone)) {
                        bind.setVisibility(View.VISIBLE);
                        bound.setVisibility(View.GONE);
                    } else {
                        // The label is the resource string followed directly by the stored phone
                        // value, with no separator.
                        boundPhone.setText(ResourceUtils.getString(BindPhoneActivity.this, R.string.has_bound_phone) + phone);
                        bind.setVisibility(View.GONE);
                        bound.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void hideRightButton(final ImageButton button) {
        super.hideRightButton(button);
        // The tick appears only after the fetch returns a user whose phone is already bound.
        // Otherwise the button stays as the base class left it.
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User user) {
                if (user != null && user.getUserInfo() != null && !TextUtils.isEmpty(user.getUserInfo().getEncryptedPhone())) {
                    button.setImageResource(R.drawable.btn_tick);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.bind_phone);
    }

    @OnClick(R.id.button_send_code)
    public void sendCode() {
        String phoneNumber = phone.getText().toString();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_error);
        } else {
            // The countdown and the disabled state are set before the request starts, so repeat
            // taps are blocked while it is in flight.
            countdown = 60;
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(ResourceUtils.getColor(this, R.color.textGray));
            updateCodeButton();
            AccountManager.getInstance().sendVerifyCode(phoneNumber, null, 2,
                    new HttpUtils.ResultListener<Void>() {
                        @Override
                        public void onError(String message) {
                            // Zeroing the countdown makes the next tick drop it to -1 and restore
                            // the button, so the user can retry within about a second.
                            countdown = 0;
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            showToast(R.string.toast_code_sent);
                        }
                    });
        }
    }

    /**
     * Redraws the button from countdown. While countdown is positive, it schedules itself one
     * second later and decrements the value then. For example, 60 shows 60 plus the suffix text,
     * and sixty ticks later 0 re-enables the button with gold text.
     */
    private void updateCodeButton() {
        // A null button ends the loop, because no further tick is scheduled.
        if (sendCodeButton != null) {
            if (countdown <= 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(ResourceUtils.getColor(this, R.color.textGold));
                sendCodeButton.setText(ResourceUtils.getString(this, R.string.btn_code));
            } else {
                sendCodeButton.setText(countdown + ResourceUtils.getString(this, R.string.btn_count_code));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        updateCodeButton();
                    }
                }, 1000);
            }
        }
    }
}
