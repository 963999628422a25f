/*
 * Stores guide display flags in a single Common row in a Realm file named "common". initDefaults
 * creates that row when it is missing. shouldShowVideoGuide reads the video guide flag and
 * markVideoGuideShown sets it. Each method opens and closes its own Realm instance.
 */
package com.selnevo.amaze.model.common;

import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.models.Common;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class GuideSettings {
    private static volatile GuideSettings instance;

    public static GuideSettings getInstance() {
        if (instance == null) {
            synchronized (GuideSettings.class) {
                if (instance == null) {
                    instance = new GuideSettings();
                }
            }
        }
        return instance;
    }

    private GuideSettings() {
    }

    /**
     * Should run before markVideoGuideShown, which changes nothing when the row is missing.
     */
    public void initDefaults() {
        Realm realm = Realm.getInstance(getRealmConfig());
        Common common = realm.where(Common.class).findFirst();
        if (common == null) {
            realm.beginTransaction();
            // Only the first Common row is ever read, so this creates at most one, with the guide
            // version starting at 0.
            common = realm.createObject(Common.class);
            common.setGuideVersion(0);
            realm.commitTransaction();
        }
        realm.close();
    }

    private RealmConfiguration realmConfig;

    private RealmConfiguration getRealmConfig() {
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .name("common")
                    .schemaVersion(9L)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return realmConfig;
    }

    /**
     * With no Common row the flag counts as false, so this returns true and the guide is shown.
     */
    public boolean shouldShowVideoGuide() {
        Realm realm = Realm.getInstance(getRealmConfig());
        Common common = realm.where(Common.class).findFirst();
        boolean videoGuideShown = false;
        if (common != null) {
            videoGuideShown = common.isVideoGuideShown();
        }
        realm.close();
        return !videoGuideShown;
    }

    /**
     * Sets the flag inside a write transaction; once set, shouldShowVideoGuide returns false.
     */
    public void markVideoGuideShown() {
        Realm realm = Realm.getInstance(getRealmConfig());
        Common common = realm.where(Common.class).findFirst();
        if (common != null) {
            realm.beginTransaction();
            common.setVideoGuideShown(true);
            realm.commitTransaction();
        }
        realm.close();
    }
}
