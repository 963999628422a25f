/*
 * Gathers the app's label, version name, locale tag and a Chinese-language flag, and keeps a
 * launch record in its own Realm. getUserAgent builds and caches a user-agent string from these
 * fields plus the stored DeviceInfo snapshot. DeviceInfoManager.init must therefore run before the
 * first build, and setChannel should be called before it too. refreshLocale rebuilds the string
 * only when the locale tag changes.
 */
package com.selnevo.support.framework.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnevo.support.framework.realm.RealmConfigs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class AppInfoManager {
    private static volatile AppInfoManager instance;

    private static String realmName = "app_info";

    private RealmConfiguration realm;
    /**
     * Read only while the user agent is built, so a change after the first build shows up only
     * after the next locale change.
     */
    private String channel;
    /**
     * Cached user-agent string; it stays null until getUserAgent or a locale change builds it.
     */
    private String userAgent;
    private String versionName;
    private String appName;
    /**
     * Language and country joined by "-", for example "zh-CN". When the country is empty this
     * gives "en-".
     */
    private String localeTag;
    private boolean chinese;

    private AppInfoManager() {
    }

    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }

        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * On first launch it creates the record with the install time in Unix seconds. Every init then
     * adds one to the count, so the first init leaves the launch count at 1.
     */
    public void init(Context context) {
        realm = RealmConfigs.create(context, realmName);
        Realm localRealm = Realm.getInstance(realm);
        AppLaunchRecord record = localRealm
                .where(AppLaunchRecord.class)
                .findFirst();
        // The transaction is opened before the lookup result is used, because both createObject
        // and the count change need a write transaction.
        localRealm.beginTransaction();
        if (record == null) {
            record = localRealm.createObject(AppLaunchRecord.class);
            record.setInstallTime((int) (System.currentTimeMillis() / 1000));
        }
        incrementLaunchCount(record);
        localRealm.commitTransaction();
        localRealm.close();

        loadAppInfo(context);
    }

    /**
     * Rebuilds the user agent only when the tag differs from the cached one, but resets the
     * Chinese flag every time. Any exception is swallowed, and the previous values stay.
     */
    public void refreshLocale(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String currentLocale = locale.getLanguage() + "-" + locale.getCountry();
            if (currentLocale != null && (localeTag == null ||
                    !currentLocale.equals(localeTag))) {
                localeTag = currentLocale;
                buildUserAgent();
            }

            if (locale.getLanguage().equals("zh")) {
                chinese = true;
            } else {
                chinese = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only fills the fields the builder reads; it doesn't build the user agent. An exception
     * partway through skips the remaining steps; for example, a failed label lookup also leaves
     * versionName unset.
     */
    private void loadAppInfo(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            localeTag = locale.getLanguage() + "-" + locale.getCountry();
            if (locale.getLanguage().equals("zh")) {
                chinese = true;
            } else {
                chinese = false;
            }

            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), 0);
            appName = pm.getApplicationLabel(applicationInfo).toString();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
    }

    public boolean isChinese() {
        return chinese;
    }

    /**
     * Mutates a managed object, so it must run inside the write transaction opened by init.
     */
    private void incrementLaunchCount(AppLaunchRecord record) {
        int launchCount = record.getLaunchCount();
        record.setLaunchCount(launchCount + 1);
    }

    // Format: name/version (android; manufacturer_model; release; channel; locale)
    private void buildUserAgent() {
        // queryDeviceInfo calls back synchronously, so userAgent is set before this method
        // returns. The string is built while the DeviceInfo's Realm is still open.
        DeviceInfoManager.getInstance().queryDeviceInfo(new DeviceInfoManager.DeviceInfoCallback() {
            @Override
            public void onDeviceInfo(DeviceInfo info) {
                StringBuilder sb = new StringBuilder();
                String encodedAppName = "";
                String encodedManufacturer = "";
                String encodedModel = "";
                String encodedRelease = "";
                try {
                    // Label, manufacturer, model and release are URL-encoded with UTF-8; for
                    // example, "My App" becomes "My+App". versionName, channel and localeTag are
                    // appended as they are, so a null one shows as "null".
                    encodedAppName = URLEncoder.encode(appName, "UTF-8");
                    encodedManufacturer = URLEncoder.encode(info.getManufacturer(), "UTF-8");
                    encodedModel = URLEncoder.encode(info.getModel(), "UTF-8");
                    encodedRelease = URLEncoder.encode(info.getRelease(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                sb.append(encodedAppName)
                        .append("/")
                        .append(versionName)
                        .append(" (android; ")
                        .append(encodedManufacturer)
                        .append("_")
                        .append(encodedModel)
                        .append("; ")
                        .append(encodedRelease)
                        .append("; ")
                        .append(channel)
                        .append("; ")
                        .append(localeTag)
                        .append(")");
                userAgent = sb.toString();
            }
        });
    }

    /**
     * Builds on first use, then returns the cached string.
     */
    public String getUserAgent() {
        if (userAgent == null) {
            buildUserAgent();
        }

        return userAgent;
    }
}
