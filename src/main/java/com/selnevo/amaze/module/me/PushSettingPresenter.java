/*
 * Keeps the push-notification switches in step with the stored settings. On resume it reads the
 * setting entity from the SettingManager singleton and posts a PushSettingUpdateEvent on the app
 * component. On pause it calls release on the manager. When a PushChangeEvent reaches
 * changePushSetting, it loads the setting in a transaction and writes the checked state to the
 * field chosen by the event type.
 */
package com.selnevo.amaze.module.me;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.module.me.event.PushChangeEvent;
import com.selnevo.amaze.module.me.event.PushSettingUpdateEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;

public class PushSettingPresenter extends LifecycleDelegate {

    public PushSettingPresenter(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);

        SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(final SettingEntity setting) {
                // Argument order maps vibrate to newFans, comment to newComment, like to newFeel
                // and follow to atNight. This is the same mapping the setters in changePushSetting
                // use, so a value written there reads back into the same switch.
                getAppComponent().post(new PushSettingUpdateEvent(setting.isVibrateEnabled(),
                        setting.isCommentNotify(), setting.isLikeNotify(), setting.isFollowNotify()));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        SettingManager.getInstance().release();
    }

    /**
     * Otto calls this for each posted PushChangeEvent once this object is registered on the bus.
     */
    @Subscribe
    public void changePushSetting(final PushChangeEvent event) {
        SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity setting) {
                // A type other than the four constants matches no branch and leaves the setting
                // unchanged.
                if(event.getType() == PushChangeEvent.TYPE_NEW_FANS){
                    setting.setVibrateEnabled(event.isChecked());
                } else if(event.getType() == PushChangeEvent.TYPE_NEW_COMMENT){
                    setting.setCommentNotify(event.isChecked());
                } else if(event.getType() == PushChangeEvent.TYPE_NEW_FEEL){
                    setting.setLikeNotify(event.isChecked());
                } else if(event.getType() == PushChangeEvent.TYPE_AT_NIGHT){
                    setting.setFollowNotify(event.isChecked());
                }
            }
        });
    }
}
