package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Binds the settings screen. Some views are only fields on the activity, some are only click
 * targets, and three are both.
 */
public class SettingBinding<T extends SettingActivity> implements Unbinder {

    protected T target;

    /**
     * The binding keeps its own copy of every clicked view. Logout, about, feedback, clear cache
     * and start mode have no activity field to clear a listener through.
     */
    private View pushSettingView;
    private View bindPhoneView;
    private View changePasswordView;
    private View logoutView;

    private View aboutView;
    private View feedbackView;
    private View clearCacheView;
    private View startModeView;

    public SettingBinding(final T target, b_2 finder, Object source) {
        this.target = target;

        View view;
        target.cacheSizeText = finder.b(source, R.id.cachesize, "field 'cacheSizeText'", TextView.class);
        target.autoPlaySwitch = finder.b(source, R.id.autoplay, "field 'autoPlaySwitch'", Switch.class);
        target.autoPlayWifiSwitch = finder.b(source, R.id.autoplaywifi, "field 'autoPlayWifiSwitch'", Switch.class);
        target.phoneBoundText = finder.b(source, R.id.boundphone, "field 'phoneBoundText'", TextView.class);
        view = finder.a(source, R.id.pushsetting, "field 'pushSettingView' and method 'goPushSetting'");
        pushSettingView = view;
        target.pushSettingView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.goPushSetting();
            }
        });
        view = finder.a(source, R.id.bindphone, "field 'bindPhoneView' and method 'bindPhone'");
        bindPhoneView = view;
        target.bindPhoneView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.bindPhone();
            }
        });
        view = finder.a(source, R.id.changepwd, "field 'changePasswordView' and method 'goChangePassword'");
        changePasswordView = view;
        target.changePasswordView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.goChangePassword();
            }
        });
        // logoutButtonView is only a field. Clicks go through the separate R.id.logout view bound
        // below.
        target.logoutButtonView = finder.a(source, R.id.logoutbutton, "field 'logoutButtonView'");
        target.startModeName = finder.b(source, R.id.modename, "field 'startModeName'", TextView.class);
        view = finder.a(source, R.id.logout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.logout();
            }
        });
        view = finder.a(source, R.id.about, "method 'goAbout'");
        aboutView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.goAbout();
            }
        });
        view = finder.a(source, R.id.feedback, "method 'goFeedback'");
        feedbackView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.goFeedback();
            }
        });
        view = finder.a(source, R.id.clearcache, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.clearCache();
            }
        });
        view = finder.a(source, R.id.startmode, "method 'goChangeStartMode'");
        startModeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.goChangeStartMode();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity fields are cleared first. The binding's own copies can still reach the
        // views to remove their listeners.
        target.cacheSizeText = null;
        target.autoPlaySwitch = null;
        target.autoPlayWifiSwitch = null;
        target.phoneBoundText = null;
        target.pushSettingView = null;
        target.bindPhoneView = null;
        target.changePasswordView = null;
        target.logoutButtonView = null;
        target.startModeName = null;
        // Each listener captures target, so it is removed before target is released.
        pushSettingView.setOnClickListener(null);
        pushSettingView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        startModeView.setOnClickListener(null);
        startModeView = null;

        this.target = null;
    }
}
