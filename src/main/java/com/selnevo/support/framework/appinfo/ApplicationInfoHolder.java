/*
 * Keeps one lazily created holder and loads the app's own package info, including its manifest
 * meta-data, when init is called.
 */
package com.selnevo.support.framework.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApplicationInfoHolder {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built holder.
     */
    private static volatile ApplicationInfoHolder instance;

    private ApplicationInfo applicationInfo;

    private ApplicationInfoHolder() {
    }

    public static ApplicationInfoHolder getInstance() {
        if (instance == null) {
            synchronized (ApplicationInfoHolder.class) {
                if (instance == null) {
                    instance = new ApplicationInfoHolder();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        try {
            // If the package lookup fails, applicationInfo is left null and the exception is not
            // passed on.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
    }
}
