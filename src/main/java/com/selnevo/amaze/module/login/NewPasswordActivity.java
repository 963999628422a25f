/*
 * Lets the user set a new password at the end of a recovery flow. onCreate requires a two-element
 * String array extra holding the account and the verification code; otherwise it finishes without
 * laying out any views. changePassword checks the length, then sends a double-MD5 of the password
 * through AccountManager. The listener hides the loading state and either shows the error or
 * stores the account as a global extra before returning RESULT_OK.
 */
package com.selnevo.amaze.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class NewPasswordActivity extends BaseActivity {
    /**
     * Both are filled only from the launch extra, as index 0 and index 1, and are read later in
     * changePassword.
     */
    private String account;
    private String verifyCode;
    @BindView(R.id.passwordedit)
    EditText passwordText;
    @BindView(R.id.viewpwd)
    ImageButton showPasswordImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object object = getExtraData();
        // The array must have exactly two elements: for example, a three-element array takes the
        // finish branch just like a missing extra does.
        if (object instanceof String[] && ((String[]) object).length == 2) {
            account = ((String[]) object)[0];
            verifyCode = ((String[]) object)[1];
            setContentView(R.layout.activity_new_password);
            ButterKnife.bind(this);
        } else {
            //前面流程出错，直接关闭之
            finish();
        }
    }

    @OnClick
    public void changePassword() {
        String password = passwordText.getText().toString();
        // A password that is too short stops here, so no loading indicator and no request are
        // started.
        if (StringUtils.isPasswordTooShort(password)) {
            showToast(R.string.toast_password_error);
            return;
        }
        showLoading();
        // Both outcomes call hideLoading first, which balances the showLoading call just above.
        HttpUtils.ResultListener resultListener = new HttpUtils.ResultListener<Void>() {

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                showToast(R.string.set_pwd_done);
                // The account is stored as a global extra before setResult and finish, so it is
                // already in place when the calling screen resumes.
                setGlobalExtra(account);
                setResult(RESULT_OK);
                finish();
            }
        };
        if (StringUtils.isDigits(account)) {
            AccountManager.getInstance().resetPassword(account, null, Md5Util.doubleMd5(password), verifyCode, resultListener);
        } else {
            AccountManager.getInstance().resetPassword(null, account, Md5Util.doubleMd5(password), verifyCode, resultListener);
        }
    }

    @OnClick
    public void showOrHidePassword() {
        // The guard covers the case where onCreate finished early, because then ButterKnife.bind
        // never ran and passwordText is null.
        if (passwordText == null) return;
        int type = passwordText.getInputType();
        // Flips bit 0x10 of the input type: a type that has it loses it, and one that lacks it
        // gains it, so two taps restore the original type. The icon shown follows the new state.
        if ((type & 0x10) != 0) {
            passwordText.setInputType(type & ~0x10);
            showPasswordImage.setImageResource(R.mipmap.login_view_password_disable);
        } else {
            passwordText.setInputType(type | 0x10);
            showPasswordImage.setImageResource(R.mipmap.login_view_password_enable);
        }
        passwordText.setSelection(passwordText.getText().length());
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.new_password);
    }
}
