/*
 * Captures device properties into a single DeviceInfo row in its own Realm and passes that row to
 * callbacks. init must run before queryDeviceInfo, because the Realm configuration is created only
 * there. Each init overwrites the stored values with current ones, except the identifier when
 * reading it throws.
 */
package com.selnevo.support.framework.info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selnevo.support.framework.realm.RealmConfigs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DeviceInfoManager {
    private static volatile DeviceInfoManager instance;

    /**
     * File name of the dedicated Realm for the device snapshot.
     */
    private static String realmName = "device_info";

    private RealmConfiguration realm;

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        realm = RealmConfigs.create(context, realmName);
        Realm localRealm = Realm.getInstance(realm);
        DeviceInfo info = localRealm
                .where(DeviceInfo.class)
                .findFirst();
        // The transaction spans both the create and the field updates, because fillDeviceInfo
        // writes to a managed object.
        localRealm.beginTransaction();
        if (info == null) {
            info = localRealm.createObject(DeviceInfo.class);
        }
        fillDeviceInfo(context, info);
        localRealm.commitTransaction();
        localRealm.close();
    }

    /**
     * Must be called inside a write transaction. It returns the object it was given, with its
     * fields updated.
     */
    private DeviceInfo fillDeviceInfo(Context context, DeviceInfo info) {
        info.setManufacturer(Build.MANUFACTURER);
        info.setModel(Build.MODEL);
        info.setRelease(Build.VERSION.RELEASE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            info.setImei(tm.getDeviceId());
        } catch (SecurityException e) {
            // Without access to the identifier, the stored value is left as it is.
        }
        // Both width fields come from the same metrics value, so they match after each call.
        info.setWidthPixels(context.getResources().getDisplayMetrics().widthPixels);
        info.setDisplayWidth(context.getResources().getDisplayMetrics().widthPixels);

        return info;
    }

    /**
     * Calls the callback synchronously with the managed row, or with null when no row exists, then
     * closes the Realm. The callback must copy what it needs rather than keep the object. With a
     * null callback, nothing is opened.
     */
    public void queryDeviceInfo(DeviceInfoCallback callback) {
        if (callback != null) {
            Realm localRealm = Realm.getInstance(realm);
            DeviceInfo info = localRealm
                    .where(DeviceInfo.class)
                    .findFirst();
            callback.onDeviceInfo(info);
            localRealm.close();
        }
    }

    public interface DeviceInfoCallback {
        void onDeviceInfo(DeviceInfo info);
    }
}
