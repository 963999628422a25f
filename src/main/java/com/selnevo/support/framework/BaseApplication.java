/*
 * Application class that sets up app-wide services at startup and owns the otto event bus and the
 * URL routing used by BaseActivity, BaseFragment and LifecycleDelegate. To navigate, it asks each
 * registered UrlHandler in turn to turn a URL into a RouteResult, and the first non-null result
 * wins. That result's extra, or the caller's extraData if it has none, goes into BaseActivity's
 * static slot, and its intent is started, for a result when a request code is given. Every
 * navigate overload returns false when no handler resolves the URL. The app must call init itself
 * to pass its folder, keys and endpoints.
 */
package com.selnevo.support.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.info.DeviceInfoManager;
import com.selnevo.support.framework.threading.TaskQueue;
import com.selnevo.support.framework.network.SignInterceptor;
import com.selnevo.support.framework.network.NetworkMonitor;
import com.selnevo.support.framework.remote.ConfigLoader;
import com.selnevo.support.framework.statistics.StatisticsManager;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.appinfo.ApplicationInfoHolder;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public class BaseApplication extends MultiDexApplication {

    private Bus appComponent;

    /**
     * Casts the application context, so this throws ClassCastException when the app's application
     * class does not extend BaseApplication.
     */
    public static BaseApplication from(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    /**
     * Static, and created on the first registration. HashSet iteration order is unspecified, so
     * when two handlers can resolve the same URL, registration order does not decide which one
     * wins.
     */
    private static Set<UrlHandler> interceptors;

    public static void registerInterceptor(UrlHandler handler) {
        if (interceptors == null) {
            interceptors = new HashSet<>();
        }
        if (!interceptors.contains(handler)) {
            interceptors.add(handler);
        }
    }

    private UrlHandler.RouteResult resolveRoute(Context context, String url, Object extraData) {
        if (interceptors != null) {
            for (UrlHandler handler : interceptors) {
                // Each handler gets both the raw string and a parsed Uri. Returning null passes
                // the URL on to the next handler.
                UrlHandler.RouteResult result = handler.resolve(context, url, Uri.parse(url), extraData);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the fragment so that the result reaches that fragment's onActivityResult. The
     * transition is applied on the fragment's hosting activity.
     */
    public boolean navigate(Fragment fragment, String url, Object extraData, int requestCode) {
        UrlHandler.RouteResult result = resolveRoute(fragment.getContext(), url, extraData);
        if (result != null) {
            if (result.extra != null) {
                BaseActivity.setGlobalExtra(result.extra);
            } else {
                BaseActivity.setGlobalExtra(extraData);
            }

            fragment.startActivityForResult(result.intent, requestCode);
            // Both ids must be non-zero. A RouteResult built with the one-argument constructor
            // keeps 0 for both and gets the default transition.
            if (result.enterAnim != 0 && result.exitAnim != 0) {
                fragment.getActivity().overridePendingTransition(result.enterAnim, result.exitAnim);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean navigate(Fragment fragment, String url, Object extraData) {
        UrlHandler.RouteResult result = resolveRoute(fragment.getContext(), url, extraData);
        if (result != null) {
            if (result.extra != null) {
                BaseActivity.setGlobalExtra(result.extra);
            } else {
                BaseActivity.setGlobalExtra(extraData);
            }

            fragment.startActivity(result.intent);
            if (result.enterAnim != 0 && result.exitAnim != 0) {
                fragment.getActivity().overridePendingTransition(result.enterAnim, result.exitAnim);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean navigate(Context context, String url, Object extraData, int requestCode) {
        // Only a BaseActivity can start for a result here. Any other context returns false without
        // resolving the URL, even when a handler would match it.
        if (context instanceof BaseActivity) {
            UrlHandler.RouteResult result = resolveRoute(context, url, extraData);
            if (result != null) {
                if (result.extra != null) {
                    BaseActivity.setGlobalExtra(result.extra);
                } else {
                    BaseActivity.setGlobalExtra(extraData);
                }

                ((BaseActivity) context).startActivityForResult(result.intent, requestCode);
                if (result.enterAnim != 0 && result.exitAnim != 0) {
                    ((BaseActivity) context).overridePendingTransition(result.enterAnim, result.exitAnim);
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean navigate(Context context, String url, Object extraData) {
        UrlHandler.RouteResult result = resolveRoute(context, url, extraData);

        if (result != null) {
            if (result.extra != null) {
                BaseActivity.setGlobalExtra(result.extra);
            } else {
                BaseActivity.setGlobalExtra(extraData);
            }

            context.startActivity(result.intent);
            // Any context can start the intent, but the transition override is applied only when
            // the context is a BaseActivity.
            if (context instanceof BaseActivity && result.enterAnim != 0 && result.exitAnim != 0) {
                ((BaseActivity) context).overridePendingTransition(result.enterAnim, result.exitAnim);
            }
            return true;
        } else {
            return false;
        }
    }

    public Bus getAppComponent() {
        return appComponent;
    }

    /**
     * Not called from onCreate, so the app must call it. The dev flag turns on debug mode in the
     * request signer and is also passed to the config loader. The static FileUtils.appFolder is
     * set before the managers that also receive appFolder are initialised.
     */
    public void init(String appFolder, String deviceType, boolean dev, String appKey, String appName, String baseUrl) {
        FileUtils.appFolder = appFolder;
        SignInterceptor.getInstance().setDebug(dev);
        CommonManager.getInstance().init(this, appName);

        ConfigLoader.getInstance().init(appFolder, deviceType, dev, appKey);
        StatisticsManager.getInstance().init(this, appFolder, baseUrl);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        //Realm init
        Realm.init(this);

        ApplicationInfoHolder.getInstance().init(this);

        NetworkMonitor.getInstance().init(this, new Handler());

        DeviceInfoManager.getInstance().init(this);
        AppInfoManager.getInstance().init(this);

        // Created only here, so getAppComponent returns null for anything that asks before
        // onCreate reaches this line. A Bus built with the default constructor enforces the main
        // thread, so register, unregister and post must run on the UI thread.
        appComponent = new Bus();

        TaskQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * A subclass returns a RouteResult to handle a URL or null to pass it on.
     */
    public static abstract class UrlHandler {
        public abstract RouteResult resolve(Context context, String url, Uri uri, Object extraData);

        /**
         * The intent is required. enterAnim and exitAnim default to 0, which means no custom
         * transition. extra, when set, replaces the caller's extraData for the target screen.
         */
        public static class RouteResult {
            public Intent intent;
            public int enterAnim = 0;
            public int exitAnim = 0;
            public Object extra;

            public RouteResult(@NonNull Intent intent) {
                this.intent = intent;
            }

            public RouteResult(@NonNull Intent intent, int enterAnim, int exitAnim) {
                this.intent = intent;
                this.enterAnim = enterAnim;
                this.exitAnim = exitAnim;
            }
        }
    }
}
