/*
 * Base class for pieces of screen logic that attach to a LifecycleHost. The constructor registers
 * the host on the bus, captures the bus and the host's dialog and toast callbacks, adds itself to
 * the host's delegate list, registers itself on the bus and then calls onCreate. After that the
 * host drives it: bus registration follows onResume and onPause, and loading and toast calls are
 * passed to the host.
 */
package com.selnevo.support.framework;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.squareup.otto.Bus;

@SuppressWarnings("unused")
public class LifecycleDelegate {
    private Bus appComponent;
    private DialogCallback dialogCallback;
    private MessageCallback messageCallback;
    private boolean registered = false;

    @SuppressWarnings("unchecked")
    public LifecycleDelegate(LifecycleHost host) {
        host.initEvents();
        appComponent = BaseApplication.from(host.getContext2()).getAppComponent();
        dialogCallback = host.getDialogCallback();
        messageCallback = host.getMessageCallback();
        host.registerDelegate(this);

        registerEvents();
        onCreate(host.getContext2());
    }

    public void onCreate(Context context) {
    }

    public boolean navigate(Context context, String url) {
        return navigate(context, url, null);
    }

    public boolean navigate(Context context, String url, Object extraData) {
        return BaseApplication.from(context).navigate(context, url, extraData);
    }

    public boolean navigateForResult(Context context, String url, Object extraData, int requestCode) {
        return BaseApplication.from(context).navigate(context, url, extraData, requestCode);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, Object extraData) {
    }

    protected final Bus getAppComponent() {
        return appComponent;
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        if (dialogCallback != null) {
            dialogCallback.showDialog(cancelable);
        }
    }

    public void hideLoading() {
        if (dialogCallback != null) {
            dialogCallback.hideDialog();
        }
    }

    public void showToast(String message) {
        showToast(message, false);
    }

    public void showToast(@StringRes int text) {
        showToast(text, false);
    }

    public void showToast(String message, boolean longDuration) {
        if (messageCallback != null) {
            messageCallback.showToast(message, longDuration);
        }
    }

    public void showToast(@StringRes int text, boolean longDuration) {
        if (messageCallback != null) {
            messageCallback.showToast(text, longDuration);
        }
    }

    @SuppressWarnings("unchecked")
    public void registerEvents() {
        // The flag stops onResume from registering a second time right after the constructor has
        // already registered.
        if (!registered) {
            getAppComponent().register(this);
            registered = true;
        }
    }

    @SuppressWarnings("unchecked")
    public void unregisterEvents() {
        if (registered) {
            getAppComponent().unregister(this);
            registered = false;
        }
    }

    public void onStart(Context activity) {
    }

    public void onResume(Context activity) {
        // Registers again after a pause. The first onResume after construction finds the flag
        // already set and does nothing.
        registerEvents();
    }

    public void onPause() {
        unregisterEvents();
    }

    public void onDestroy() {
        unregisterEvents();
    }

    public interface DialogCallback {
        void showDialog(boolean cancelable);

        void hideDialog();
    }

    public interface MessageCallback {
        void showToast(String text, boolean longDuration);

        void showToast(int text, boolean longDuration);
    }
}
