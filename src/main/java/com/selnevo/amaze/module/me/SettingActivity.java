package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.me.event.SettingUpdateEvent;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.logoutbtn) View logoutButtonView;
    @BindView(R.id.bind_phone) View bindPhoneView;
    @BindView(R.id.changepassword) View changePasswordView;
    @BindView(R.id.push_setting) View pushSettingView;
    @BindView(R.id.phone_bound) TextView phoneBoundText;
    @BindView(R.id.startmodename) TextView startModeName;
    @BindView(R.id.cache_size) TextView cacheSizeText;
    @BindView(R.id.autoplay)
    Switch autoPlaySwitch;
    @BindView(R.id.autoplay_wifi)
    Switch autoPlayWifiSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Created after ButterKnife.bind, so the two switches it receives are already set.
        new SettingPresenter(this,autoPlaySwitch,autoPlayWifiSwitch);

    }

    @OnClick(R.id.bind_phone)
    public void bindPhone() {
        navigate("amaze://bind-phone");
    }

    @OnClick(R.id.logoutbtn)
    public void logout() {
        // The loading indicator stays up until logout's onDone, which then hides it and closes
        // this screen.
        showLoading();
        AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
            @Override
            public void onDone() {
                hideLoading();
                finish();
            }
        });
    }

    @OnClick(R.id.about)
    public void goAbout() {
        navigate("amaze://about");
    }

    @OnClick(R.id.changepassword)
    public void goChangePassword() {
        navigate("amaze://change-password");
    }

    @OnClick(R.id.push_setting)
    public void goPushSetting() {
        navigate("amaze://push-setting");
    }

    @OnClick(R.id.feedback)
    public void goFeedback() {
        navigate("amaze://feedback");
    }

    @OnClick(R.id.cache)
    public void clearCache() {
        Dialogs.showConfirmDialog(this, null, ResourceUtils.getString(this, R.string.clear_cache_ask),
                ResourceUtils.getString(this, R.string.clear_cache_content),
                ResourceUtils.getString(this, R.string.yes),
                ResourceUtils.getString(this, R.string.cancel),
                new Dialogs.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (SettingActivity.this != null) {
                            FileUtils.clearCache(SettingActivity.this);
                            // The size text is set to "0 K" directly rather than measured again
                            // after clearing.
                            cacheSizeText.setText("0 K");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    @OnClick(R.id.start_mode)
    public void goChangeStartMode() {
        navigate("amaze://start-mode");
    }

    @com.squareup.otto.Subscribe
    public void updateSetting(SettingUpdateEvent event) {
        // Push settings and phone binding are hidden in every case. Among the account rows, only
        // change password depends on the account kind: it shows for logged-in users who are not
        // third-party.
        pushSettingView.setVisibility(View.GONE);
        if (event.isLoggedIn()) {
            if (event.isThirdParty()) {
                bindPhoneView.setVisibility(View.GONE);
                changePasswordView.setVisibility(View.GONE);
            }else {
                bindPhoneView.setVisibility(View.GONE);
                changePasswordView.setVisibility(View.VISIBLE);
            }
            // Logout shows only for logged-in users.
            logoutButtonView.setVisibility(View.VISIBLE);
        }else {
            bindPhoneView.setVisibility(View.GONE);
            changePasswordView.setVisibility(View.GONE);
            logoutButtonView.setVisibility(View.GONE);
        }
        // A null cache size or phone text keeps whatever text is already shown.
        if (event.getCacheSize() != null) {
            cacheSizeText.setText(event.getCacheSize());
        }
        if (event.getPhoneBound() != null) {
            phoneBoundText.setText(event.getPhoneBound());
        }

        autoPlaySwitch.setChecked(event.isAutoPlay());
        // The wifi switch shows the inverse of isAutoPlayWifi: true leaves it unchecked, and false
        // checks it.
        autoPlayWifiSwitch.setChecked(!event.isAutoPlayWifi());
        // Start mode 1 shows start_mode_1; every other value, 0 included, shows start_mode_2.
        startModeName.setText(event.getStartMode() == 1 ? R.string.start_mode_1 : R.string.start_mode_2);
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.setting_title);
    }
}
