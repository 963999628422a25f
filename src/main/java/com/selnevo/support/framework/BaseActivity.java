/*
 * Base activity that sends URL navigation through the application, owns at most one loading
 * dialog, shows toasts, and passes its lifecycle callbacks on to registered LifecycleDelegate
 * objects. It registers itself on the application's event bus in onStart and onResume and
 * unregisters in onPause, guarded by a flag. A static count of started activities tells when the
 * app comes to the foreground, which triggers app-wide refresh work. Extra data for a newly opened
 * screen travels through one static slot that navigation fills before it starts the target.
 */
package com.selnevo.support.framework;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.remote.ConfigLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements LifecycleHost {

    /**
     * Shared by all instances and raised in onStart, lowered in onStop. In the usual lifecycle
     * order a new activity starts before the old one stops, so moving between screens never drops
     * the count to 0.
     */
    private static int startedCount = 0;
    /**
     * One static slot for every instance. Navigation overwrites it before starting a target, and
     * nothing here clears it, so a screen started without navigate sees whatever value was set
     * last.
     */
    private static Object extraData;
    /**
     * Created lazily by registerDelegate. It is null until then and becomes null again after
     * onDestroy.
     */
    private List<LifecycleDelegate> delegates;
    /**
     * Holds the only dialog this activity shows. showLoading dismisses the earlier one before it
     * makes a new one.
     */
    private Dialog loadingDialog;
    private boolean eventsRegistered = false;

    protected Bus getAppComponent() {
        return BaseApplication.from(this).getAppComponent();
    }

    /**
     * Returns false, and starts nothing, when no registered UrlHandler resolves the URL.
     */
    public boolean navigate(String url) {
        return navigate(url, null);
    }

    public boolean navigate(String url, Object extraData) {
        return BaseApplication.from(this).navigate(this, url, extraData);
    }

    /**
     * Goes to the Context overload of BaseApplication.navigate, which starts for result only
     * because this is a BaseActivity.
     */
    public boolean navigateForResult(String url, int requestCode) {
        return navigateForResult(url, null, requestCode);
    }

    public boolean navigateForResult(String url, Object extraData, int requestCode) {
        return BaseApplication.from(this).navigate(this, url, extraData, requestCode);
    }

    protected Object getExtraData() {
        return extraData;
    }

    public static void setGlobalExtra(Object data) {
        BaseActivity.extraData = data;
    }

    @SuppressWarnings("unchecked")
    private void registerEvents() {
        // The flag keeps calls to register and unregister paired. Repeated onStart, onResume or initEvents calls
        // register once, and onPause unregisters once.
        if (!eventsRegistered) {
            getAppComponent().register(this);
            eventsRegistered = true;
        }
    }

    @SuppressWarnings("unchecked")
    private void unregisterEvents() {
        if (eventsRegistered) {
            getAppComponent().unregister(this);
            eventsRegistered = false;
        }
    }

    public int getEnterAnim() {
        return 0;
    }

    public int getExitAnim() {
        return 0;
    }

    /**
     * Called again on every showLoading, which shows whatever this returns. Subclasses can
     * override it to supply their own dialog.
     */
    public Dialog createLoadingDialog(boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void showLoading(boolean cancelable) {
        // Dismisses first so that repeated calls never leave an earlier dialog on screen with no
        // reference left to dismiss it.
        hideLoading();

        loadingDialog = createLoadingDialog(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showToast(String message) {
        showToast(message, false);
    }

    public void showToast(@StringRes int text) {
        showToast(text, false);
    }

    public void showToast(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int text, boolean longDuration) {
        Toast.makeText(this, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Both ids must be non-zero. The defaults return 0, so a subclass has to override
        // getEnterAnim and getExitAnim together to change the closing transition.
        if (getEnterAnim() != 0 && getExitAnim() != 0) {
            overridePendingTransition(getEnterAnim(), getExitAnim());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount += 1;
        // Example: launching gives a count of 1 and runs this block. Opening screen B raises the
        // count to 2, then A stops and it falls back to 1, so the block does not run again until
        // every activity has stopped.
        if (startedCount == 1) {
            // app enter foreground
            CommonManager.getInstance().scheduleGuidRetry();
            CommonManager.getInstance().syncServerTime();
            ConfigLoader.getInstance().load(null);
            AppInfoManager.getInstance().refreshLocale(this);
        }
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStart(this);
            }
        }
        // Delegates get onStart before the activity registers itself on the bus.
        registerEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onResume(this);
            }
        }
        registerEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onPause();
            }
        }
        // The activity gets bus events from onStart until onPause. A paused but still visible
        // activity gets none until onResume registers it again.
        unregisterEvents();
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount -= 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onDestroy();
            }
            // Each delegate's onDestroy unregisters it from the bus before the list is dropped. A
            // later registerDelegate would create a new list.
            delegates.clear();
            delegates = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                // Every delegate sees every result and must check requestCode itself. The extra it
                // receives is the shared static slot, not data tied to this request.
                delegates.get(i).onActivityResult(this, requestCode, resultCode, data, getExtraData());
            }
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void initEvents() {
        registerEvents();
    }

    @Override
    public void registerDelegate(LifecycleDelegate delegate) {
        if (delegates == null) {
            delegates = new ArrayList<>();
        }
        delegates.add(delegate);
    }

    @Override
    public LifecycleDelegate.DialogCallback getDialogCallback() {
        // Returns a new callback object on each call. As an inner class it holds a reference to
        // this activity, so a delegate that keeps it also keeps the activity reachable.
        return new LifecycleDelegate.DialogCallback() {
            @Override
            public void showDialog(boolean cancelable) {
                showLoading(cancelable);
            }

            @Override
            public void hideDialog() {
                hideLoading();
            }
        };
    }

    @Override
    public LifecycleDelegate.MessageCallback getMessageCallback() {
        return new LifecycleDelegate.MessageCallback() {
            @Override
            public void showToast(String text, boolean longDuration) {
                BaseActivity.this.showToast(text, longDuration);
            }

            @Override
            public void showToast(int text, boolean longDuration) {
                BaseActivity.this.showToast(text, longDuration);
            }
        };
    }
}
