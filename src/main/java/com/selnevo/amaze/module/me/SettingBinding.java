/*
 * Connects a SettingActivity's views to its fields and click handlers. The constructor resolves
 * each view by id through the Finder. Six views (cache size, the two auto-play switches, phone
 * bound, logout button, start-mode name) are only assigned to target fields. Three views (push
 * setting, bind phone, change password) are both assigned and given listeners. Five views (logout,
 * about, feedback, clear cache, start mode) only get listeners. unbind nulls every target field,
 * detaches every listener and clears the target, so a second call throws.
 */
package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SettingBinding<T extends SettingActivity> implements Unbinder {

    protected T target;

    /**
     * Every view that gets a listener is also kept here, so unbind can detach its listener without
     * depending on the target's fields.
     */
    private View pushSettingView;
    private View bindPhoneView;
    private View changePasswordView;
    private View logoutView;

    /**
     * These four have no target field, so this binding holds their only reference.
     */
    private View aboutView;
    private View feedbackView;
    private View clearCacheView;
    private View startModeView;

    public SettingBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // view is reused as a scratch variable for each lookup that also needs a listener.
        View view;
        target.cacheSizeText = finder.findRequiredViewAsType(source, R.id.cachesize, "field 'cacheSizeText'", TextView.class);
        target.autoPlaySwitch = finder.findRequiredViewAsType(source, R.id.autoplay, "field 'autoPlaySwitch'", Switch.class);
        target.autoPlayWifiSwitch = finder.findRequiredViewAsType(source, R.id.autoplaywifi, "field 'autoPlayWifiSwitch'", Switch.class);
        target.phoneBoundText = finder.findRequiredViewAsType(source, R.id.boundphone, "field 'phoneBoundText'", TextView.class);
        // The description string names the field and the method for the Finder's failure message
        // when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.pushsetting, "field 'pushSettingView' and method 'goPushSetting'");
        pushSettingView = view;
        target.pushSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goPushSetting();
            }
        });
        view = finder.findRequiredView(source, R.id.bindphone, "field 'bindPhoneView' and method 'bindPhone'");
        bindPhoneView = view;
        target.bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindPhone();
            }
        });
        view = finder.findRequiredView(source, R.id.changepwd, "field 'changePasswordView' and method 'goChangePassword'");
        changePasswordView = view;
        target.changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goChangePassword();
            }
        });
        // logoutButtonView (R.id.logoutbutton) is a different view from the clickable logout view
        // (R.id.logout) bound below, and it gets no listener here.
        target.logoutButtonView = finder.findRequiredView(source, R.id.logoutbutton, "field 'logoutButtonView'");
        target.startModeName = finder.findRequiredViewAsType(source, R.id.modename, "field 'startModeName'", TextView.class);
        view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
        view = finder.findRequiredView(source, R.id.about, "method 'goAbout'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAbout();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback, "method 'goFeedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goFeedback();
            }
        });
        view = finder.findRequiredView(source, R.id.clearcache, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearCache();
            }
        });
        view = finder.findRequiredView(source, R.id.startmode, "method 'goChangeStartMode'");
        startModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goChangeStartMode();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, because the target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target fields are cleared first; the listener views below are read from this
        // binding's own fields, so that order does not matter.
        target.cacheSizeText = null;
        target.autoPlaySwitch = null;
        target.autoPlayWifiSwitch = null;
        target.phoneBoundText = null;
        target.pushSettingView = null;
        target.bindPhoneView = null;
        target.changePasswordView = null;
        target.logoutButtonView = null;
        target.startModeName = null;
        // Removing the listeners stops later clicks from reaching the target, and drops the
        // anonymous listeners that hold a reference to it.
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
