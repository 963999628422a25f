/*
 * Change-password screen. The tick button checks the new password locally and posts a
 * ChangePasswordEvent on the app component. The result comes back as a ChangePasswordResultEvent
 * through an Otto subscriber, which either sends the user to login or shows the error message.
 */
package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.me.event.ChangePasswordEvent;
import com.selnevo.amaze.module.me.event.ChangePasswordResultEvent;
import com.selnevo.support.ui.ResourceUtils;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.old_password) EditText oldPassword;
    @BindView(R.id.new_password) EditText newPassword;
    @BindView(R.id.confirm_password) EditText confirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // The presenter receives the activity at construction, and this class keeps no reference
        // to it.
        new ChangePasswordPresenter(this);
    }

    @Override
    protected void hideRightButton(ImageButton button) {
        super.hideRightButton(button);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.btn_tick);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: length first, then equality with the confirmation. The old
                // password gets no local check and is sent as typed.
                if (StringUtils.isPasswordTooShort(newPassword.getText().toString())) {
                    showToast(R.string.toast_password_error);
                } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    showToast(R.string.pwd_not_the_same);
                } else {
                    // All three fields are read again at click time and sent, including the
                    // confirmation that was already matched.
                    getAppComponent().post(new ChangePasswordEvent(oldPassword.getText().toString(),
                            newPassword.getText().toString(), confirmPassword.getText().toString()));
                }
            }
        });
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.change_password);
    }

    @com.squareup.otto.Subscribe
    public void onChangePasswordResult(ChangePasswordResultEvent event) {
        // On success the screen opens the login route and then finishes. A failure with a null
        // message shows nothing.
        if (event.isDone()) {
            showToast(R.string.pwd_change_done);
            navigate("amaze://login");
            finish();
        } else if (event.getMessage() != null) {
            showToast(event.getMessage());
        }
    }
}
