/*
 * Builds Realm configurations for a named database file using FrameworkLibraryModule at schema
 * version 1. Its migration adds the AppCommon class when a file is upgraded from version 0.
 */
package com.selnevo.support.framework.realm;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmConfigs {

    public static RealmConfiguration create(Context context, String dbName) {

        return new RealmConfiguration.Builder()
                .modules(new FrameworkLibraryModule())
                .name(dbName)
                .schemaVersion(1)
                .migration(new Migration())
                .build();
    }

    private static class Migration implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            // A version-0 file gets AppCommon with the same four field names and types that the
            // model declares.
            if (oldVersion == 0) {
                schema.create("AppCommon")
                        .addField("guid", String.class)
                        .addField("localTime", int.class)
                        .addField("serverTime", int.class)
                        .addField("guideVersion", int.class);

                oldVersion++;
            }
        }
    }
}
