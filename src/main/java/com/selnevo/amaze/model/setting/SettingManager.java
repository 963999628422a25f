/*
 * A lazily created singleton that gives access to the single SettingEntity row in a Realm database
 * named "setting". Each public call opens a Realm from one shared configuration, works on the
 * first SettingEntity found, and closes it. initDefaultSettings creates that row on first run;
 * until then the getters pass null to their callback. The entity given to a callback should not be
 * kept after it returns, because the Realm is closed right afterwards. getSettingInTransaction
 * wraps the callback in a write transaction so the callback can change the entity's fields.
 */
package com.selnevo.amaze.model.setting;

import com.selnevo.amaze.model.AppRealmMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * 设置项管理
 */
public class SettingManager {

    private static volatile SettingManager instance = null;
    /**
     * Configuration built once by buildRealmConfig and reused by every call.
     */
    private RealmConfiguration realm;

    public interface SettingCallback {
        void onLoaded(SettingEntity settings);
    }

    public static SettingManager getInstance() {
        if(null == instance) {
            synchronized (SettingManager.class) {
                if(null == instance) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    private SettingManager() {

    }

    /**
     * Defaults are written only when no row exists, so values saved earlier survive later calls.
     */
    public void initDefaultSettings() {
        Realm realm = Realm.getInstance(buildRealmConfig());
        SettingEntity settings = realm.where(SettingEntity.class).findFirst();
        if(null == settings) {
            // The entity is created and filled between beginTransaction() and commitTransaction(),
            // the same bracket that getSettingInTransaction places around its callback.
            realm.beginTransaction();
            settings = realm.createObject(SettingEntity.class);
            settings.setPushEnabled(false);
            settings.setSoundEnabled(false);
            settings.setVibrateEnabled(true);
            settings.setCommentNotify(true);
            settings.setLikeNotify(true);
            settings.setFollowNotify(true);
            settings.setVersion(0);
            realm.commitTransaction();
        }
        realm.close();

    }

    /**
     * Lazily builds the config with schema version 9 and the app's migration step. The null check
     * has no lock, unlike getInstance.
     */
    private RealmConfiguration buildRealmConfig() {
        if(null == realm) {
            realm = new RealmConfiguration.Builder()
                    .name("setting")
                    .schemaVersion(9L)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return realm;
    }

    public void release() {

    }

    /**
     * A null callback skips opening the Realm; otherwise the callback runs synchronously on the
     * caller's thread.
     */
    public void getSetting(SettingCallback onLoaded) {
        if(null != onLoaded) {
            Realm realm = Realm.getInstance(buildRealmConfig());
            SettingEntity settings = realm.where(SettingEntity.class).findFirst();
            onLoaded.onLoaded(settings);
            realm.close();
        }
    }

    public void getSettingInTransaction(SettingCallback onLoaded) {
        if(null != onLoaded) {
            Realm realm = Realm.getInstance(buildRealmConfig());
            // findFirst returns null when no row exists, and the callback then receives null.
            SettingEntity settings = realm.where(SettingEntity.class).findFirst();
            // Changes the callback makes to the entity are saved when commitTransaction runs after
            // it returns.
            realm.beginTransaction();
            onLoaded.onLoaded(settings);
            realm.commitTransaction();
            realm.close();
        }
    }
}
