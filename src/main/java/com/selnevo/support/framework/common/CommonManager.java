/*
 * Keeps shared app state, a server-issued guid and a device-to-server clock offset, in fields and
 * in a single AppCommon row of its own Realm. init must run first. It builds the CommonService,
 * reads or creates the row, asks for a guid when none is stored, and registers a SignInterceptor
 * param source that adds the guid and the estimated server time to signed requests. requestGuid,
 * scheduleGuidRetry and syncServerTime update the fields and the row from network callbacks.
 * isGuideOutdated and saveGuideVersion read and write the stored guide version.
 */
package com.selnevo.support.framework.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selnevo.support.framework.model.AppCommon;
import com.selnevo.support.framework.model.GUid;
import com.selnevo.support.framework.model.UnixTime;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.network.RetrofitFactory;
import com.selnevo.support.framework.network.SignInterceptor;
import com.selnevo.support.framework.realm.RealmConfigs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class CommonManager {
    private static volatile CommonManager instance;
    private CommonService service;
    private RealmConfiguration realm;
    /**
     * Device identifier sent with the guid request; it stays null when reading it throws
     * SecurityException.
     */
    private String imei;
    private String guid;
    /**
     * localTime and serverTime are the device and server Unix seconds captured at the last time
     * sync. While both are 0, getCurrentTime returns plain device time.
     */
    private int localTime = 0;
    private int serverTime = 0;
    /**
     * Keeps requestGuid to one request at a time; it is cleared in both the success and the error
     * callback.
     */
    private boolean guidRequesting = false;
    private Handler handler;

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        if (instance == null) {
            synchronized (CommonManager.class) {
                if (instance == null) {
                    instance = new CommonManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context, String baseUrl) {
        // The client is built from the shared factory's builder, and only the base URL is set
        // here.
        Retrofit retrofit = RetrofitFactory.getInstance().newRetrofitBuilder()
                .baseUrl(baseUrl)
                .build();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // Without access to the identifier, the guid is asked for without one.
        }
        // Main-looper handler used by scheduleGuidRetry, so retries start on the main thread.
        handler = new Handler(Looper.getMainLooper());

        service = retrofit.create(CommonService.class);
        // Own Realm file, so this row is kept apart from other Realm data.
        realm = RealmConfigs.create(context, "framework-common");
        Realm localRealm = Realm.getInstance(realm);
        AppCommon commonInfo = localRealm
                .where(AppCommon.class)
                .findFirst();

        // On first run this creates the single row with guide version 0. Later lookups in the
        // callbacks and the guide methods need this row and skip their write when it is missing.
        if (commonInfo == null) {
            localRealm.beginTransaction();
            commonInfo = localRealm.createObject(AppCommon.class);
            commonInfo.setGuideVersion(0);
            localRealm.commitTransaction();
        }
        // Values are copied into fields before the Realm is closed, because a managed object can't
        // be read after its Realm instance is closed.
        guid = commonInfo.getGuid();
        if (TextUtils.isEmpty(guid)) {
            // The request is asynchronous, so getGuid can return "" until the success callback
            // stores a value.
            requestGuid();
        }
        localTime = commonInfo.getLocalTime();
        serverTime = commonInfo.getServerTime();
        localRealm.close();

        // acceptParam returns true for every key. Each signed request also gets guid ("unknown"
        // while none is known yet) and st, the estimated server time in seconds.
        SignInterceptor.getInstance().addParamSource(new SignInterceptor.ParamSource() {
            @Override
            public boolean acceptParam(String key, String value) {
                return true;
            }

            @Override
            public Map<String, String> getExtraParams() {
                Map<String, String> map = new HashMap<>();
                String guid = getGuid();
                if (TextUtils.isEmpty(guid)) {
                    guid = "unknown";
                }
                map.put("guid", guid);
                map.put("st", String.valueOf(getCurrentTime()));
                return map;
            }
        });
    }

    /**
     * Synchronized together with the flag check, so two callers can't both start a request.
     */
    private synchronized void requestGuid() {
        if (guidRequesting) {
            return;
        }
        guidRequesting = true;
        service.getGUid(imei)
                .enqueue(new HttpUtils.ResponseCallback<GUid>() {
                    @Override
                    public void onSuccess(GUid guid) {
                        // The field and the row are updated only when the row exists, in one
                        // transaction. A null reply changes nothing.
                        if (guid != null) {
                            Realm localRealm = Realm.getInstance(realm);
                            AppCommon commonInfo = localRealm
                                    .where(AppCommon.class)
                                    .findFirst();
                            if (commonInfo != null) {
                                localRealm.beginTransaction();
                                CommonManager.this.guid = guid.getGuid();
                                commonInfo.setGuid(guid.getGuid());
                                localRealm.commitTransaction();
                            }
                            localRealm.close();
                        }
                        // Clearing the flag lets a later scheduleGuidRetry or init start a new
                        // request.
                        guidRequesting = false;
                    }

                    @Override
                    public void onError(String error) {
                        guidRequesting = false;
                    }

                    @Override
                    public boolean isMessageCode(int code) {
                        return true;
                    }
                });
    }

    /**
     * A missing row counts as version 0. For example, a stored 2 with version 3 gives true, and
     * version 2 gives false.
     */
    public boolean isGuideOutdated(int version) {
        Realm localRealm = Realm.getInstance(realm);
        AppCommon commonInfo = localRealm
                .where(AppCommon.class)
                .findFirst();
        int commonVersion = commonInfo != null ? commonInfo.getGuideVersion() : 0;
        localRealm.close();

        return commonVersion < version;
    }

    /**
     * Does nothing when the row doesn't exist yet, so it depends on init having run.
     */
    public void saveGuideVersion(int version) {
        Realm localRealm = Realm.getInstance(realm);
        AppCommon commonInfo = localRealm
                .where(AppCommon.class)
                .findFirst();
        if (commonInfo != null) {
            localRealm.beginTransaction();
            commonInfo.setGuideVersion(version);
            localRealm.commitTransaction();
        }
        localRealm.close();
    }

    /**
     * Never returns null; an unset guid comes back as "".
     */
    public String getGuid() {
        return guid == null ? "" : guid;
    }

    // Server time estimated from the offset recorded at the last sync.
    public int getCurrentTime() {
        // For example, a sync at device time 1000 with server time 1060 gives an offset of 60, so
        // device time 1100 returns 1160.
        return (int) (System.currentTimeMillis() / 1000) - localTime + serverTime;
    }

    /**
     * Checks again after one second and asks for a guid only if it is still empty. The handler is
     * created here if init hasn't made one.
     */
    public void scheduleGuidRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(guid)) {
                    requestGuid();
                }
            }
        }, 1000);
    }

    public void syncServerTime() {
        service.getTime()
                .enqueue(new HttpUtils.ResponseCallback<UnixTime>() {
                    @Override
                    public void onSuccess(UnixTime data) {
                        // The device time is taken when the reply arrives and paired with the
                        // server value. The fields change even when no row exists to save them to.
                        if (data != null && realm != null) {
                            CommonManager.this.localTime = (int) (System.currentTimeMillis() / 1000);
                            CommonManager.this.serverTime = data.getUnixtime();
                            Realm localRealm = Realm.getInstance(realm);
                            AppCommon commonInfo = localRealm
                                    .where(AppCommon.class)
                                    .findFirst();
                            if (commonInfo != null) {
                                localRealm.beginTransaction();
                                commonInfo.setLocalTime(localTime);
                                commonInfo.setServerTime(serverTime);
                                localRealm.commitTransaction();
                            }
                            localRealm.close();
                        }
                    }

                    // On failure the previous offset stays in place.
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public boolean isMessageCode(int code) {
                        return true;
                    }
                });
    }
}
