/*
 * Fills and updates the settings screen. The constructor attaches listeners to the two auto-play
 * switches, and each listener writes its switch state into the setting entity inside a
 * SettingManager transaction. onResume fills one shared SettingUpdateEvent: first the login state;
 * then, if logged in, the third-party flag and phone-bound text from the fetched user; then the
 * stored auto-play values and start mode. It posts the event right away, and posts it again from
 * an AsyncTask once the cache size has been measured on the ThreadPools executor.
 */
package com.selnevo.amaze.module.me;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.me.event.SettingUpdateEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.ResourceUtils;

public class SettingPresenter extends LifecycleDelegate {

    /**
     * One instance is reused across every resume and written by all the callbacks. Fields that a
     * callback skips keep their value from the previous resume.
     */
    private SettingUpdateEvent settingEvent;

    public SettingPresenter(LifecycleHost lifecycleHost, Switch autoPlaySwitch, Switch autoPlayWifiSwitch) {
        super(lifecycleHost);

        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
                    @Override
                    public void onLoaded(SettingEntity setting) {
                        // The transaction callback can deliver null, and then the switch change is
                        // not stored.
                        if (setting != null) {
                            setting.setPushEnabled(isChecked);
                        }
                    }
                });
            }
        });

        autoPlayWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
                    @Override
                    public void onLoaded(SettingEntity setting) {
                        if (setting != null) {
                            // Stores the negation of the switch state, so checking the switch
                            // writes soundEnabled false.
                            setting.setSoundEnabled(!isChecked);
                        }
                    }
                });
            }
        });

        settingEvent = new SettingUpdateEvent();
    }

    @Override
    public void onResume(final Context context) {
        super.onResume(context);

        // Set first, because this value decides whether the user fetch below runs at all.
        settingEvent.setLoggedIn(AccountManager.getInstance().isLoggedIn());

        if(settingEvent.isLoggedIn()) {
            AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
                @Override
                public void onUser(User user) {
                    if(user != null && user.getUserInfo() != null) {
                        // Any count above zero counts as third-party login, while zero or a
                        // negative value gives false.
                        settingEvent.setThirdParty(user.getUserInfo().getIsThirdPartyLogin() > 0);
                        // Only a null encrypted phone shows not_bound; any non-null value, even an
                        // empty one, shows has_bound.
                        if (user.getUserInfo().getEncryptedPhone() == null) {
                            settingEvent.setPhoneBound(ResourceUtils.getString(context, R.string.not_bound));
                        } else {
                            settingEvent.setPhoneBound(ResourceUtils.getString(context,
                                    R.string.has_bound));
                        }
                    }
                }
            });
        }

        SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity setting) {
                if (setting != null) {
                    settingEvent.setAutoPlay(setting.isPushEnabled());
                    settingEvent.setAutoPlayWifi(setting.isSoundEnabled());

                    // The start mode shown comes from the setting's version value.
                    settingEvent.setStartMode(setting.getVersion());
                }
            }
        });

        // Posted before the cache size is known; the AsyncTask below posts this same object again
        // once cacheSize is set.
        getAppComponent().post(settingEvent);

        // executeOnExecutor runs doInBackground on the ThreadPools executor instead of AsyncTask's
        // default executor.
        new AsyncTask<Void, Void, SettingUpdateEvent>() {

            @Override
            protected SettingUpdateEvent doInBackground(Void... params) {
                try {
                    // If measuring fails, cacheSize keeps its earlier value, which is null on the
                    // first resume.
                    settingEvent.setCacheSize(FileUtils.getCacheSize(context));
                } catch (Exception e) {
                    // cache size stays unset if it cannot be measured
                }
                // Returns the shared instance, not a copy, so onPostExecute posts the same object
                // that was posted above.
                return settingEvent;
            }

            @Override
            protected void onPostExecute(SettingUpdateEvent settingEvent) {
                // AsyncTask calls onPostExecute on the main thread, so the post below happens
                // there.
                postSettingEvent(settingEvent);
            }

            protected void postSettingEvent(SettingUpdateEvent settingEvent) {
                super.onPostExecute(settingEvent);

                getAppComponent().post(settingEvent);
            }
        }.executeOnExecutor(ThreadPools.getExecutorService());
    }

}
