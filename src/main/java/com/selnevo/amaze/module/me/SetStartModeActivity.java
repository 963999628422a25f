/*
 * Lets the user pick one of two start modes. Each button logs a change_start_mode event, asks
 * SettingManager for the setting inside a transaction, writes the mode number in onLoaded, and
 * then closes the screen.
 */
package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.support.ui.ResourceUtils;

public class SetStartModeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setContentView(R.layout.activity_startmode);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.mode1)
    public void mode1() {
        EventFactory.createEvent("change_start_mode").putParam("mode", "play").send();
        // finish() runs right after this call without waiting for onLoaded, so the write inside
        // the callback must not rely on this activity.
        SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity settingEntity) {
                // The "play" mode is stored as 1.
                settingEntity.setVersion(1);
            }
        });
        finish();
    }

    @OnClick(R.id.mode2)
    public void mode2() {
        EventFactory.createEvent("change_start_mode").putParam("mode", "suggest").send();
        SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity settingEntity) {
                // The "suggest" mode is stored as 0.
                settingEntity.setVersion(0);
            }
        });
        finish();
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.start_mode);
    }
}
