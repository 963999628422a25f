/*
 * Shows four push-notification switches and keeps them in step with events sent through
 * getAppComponent(). Each switch change posts a PushChangeEvent that names that switch and its new
 * state, while a PushSettingUpdateEvent sets all four at once. A PushSettingPresenter is created
 * for this activity after the views are bound and before the listeners are attached.
 */
package com.selnevo.amaze.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.me.event.PushChangeEvent;
import com.selnevo.amaze.module.me.event.PushSettingUpdateEvent;
import com.selnevo.support.ui.ResourceUtils;

public class PushSettingActivity extends BaseActivity {
    @BindView(R.id.newfans) Switch newFans;
    @BindView(R.id.newcomment) Switch newComment;
    @BindView(R.id.newfeel) Switch newFeel;
    @BindView(R.id.atnight) Switch atNight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setContentView(R.layout.activity_push_setting);
        ButterKnife.bind(this);
        new PushSettingPresenter(this);
        // Attached after the presenter exists, so any switch changes made while it is constructed
        // post no events.
        newFans.setOnCheckedChangeListener(checkedListener);
        newComment.setOnCheckedChangeListener(checkedListener);
        newFeel.setOnCheckedChangeListener(checkedListener);
        atNight.setOnCheckedChangeListener(checkedListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener serves all four switches and tells them apart by identity; any other
            // button posts nothing.
            if (buttonView == newFans) {
                getAppComponent().post(new PushChangeEvent(PushChangeEvent.TYPE_NEW_FANS, isChecked));
            } else if (buttonView == newComment) {
                getAppComponent().post(new PushChangeEvent(PushChangeEvent.TYPE_NEW_COMMENT, isChecked));
            } else if (buttonView == newFeel) {
                getAppComponent().post(new PushChangeEvent(PushChangeEvent.TYPE_NEW_FEEL, isChecked));
            } else if (buttonView == atNight) {
                getAppComponent().post(new PushChangeEvent(PushChangeEvent.TYPE_AT_NIGHT, isChecked));
            }
        }
    };

    @com.squareup.otto.Subscribe
    public void updateSetting(PushSettingUpdateEvent event) {
        // setChecked calls the change listener when the state actually changes, so an update that
        // flips a switch also posts a PushChangeEvent for it.
        newFans.setChecked(event.isNewFans());
        newComment.setChecked(event.isNewComment());
        newFeel.setChecked(event.isNewFeel());
        atNight.setChecked(event.isAtNight());
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.notice_setting);
    }
}
