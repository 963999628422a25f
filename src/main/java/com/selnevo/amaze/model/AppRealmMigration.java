/*
 * Upgrades an older on-disk Realm schema by applying each version step in ascending order, adding
 * fields, classes, an index and primary keys. Each block increments the local version counter,
 * which lets the next block match too. A file at any older version therefore passes through every
 * later step in a single migrate call.
 */
package com.selnevo.amaze.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class AppRealmMigration {
    public static class MigrationStep implements RealmMigration {

        // Upgrades the schema one version at a time until it is current
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            // This block moves version 0 to 1. A store at version 6 skips the first six blocks and
            // runs only the steps for 6, 7 and 8, ending at 9.
            if (oldVersion == 0) {
                schema.get("Tab")
                        .addField("videoCount", int.class);
                oldVersion ++;
            }

            if (oldVersion == 1) {
                schema.create("DownloadTask")
                        .addField("tmpFile", String.class)
                        .addField("savedFile", String.class)
                        .addField("videoId", String.class)
                        .addField("url", String.class)
                        .addField("title", String.class)
                        .addField("cover", String.class)
                        .addField("thumbnail", String.class);
                oldVersion ++;
            }

            if (oldVersion == 2) {
                schema.get("Common")
                        .addField("videoGuideShown", boolean.class);
                oldVersion ++;
            }

            if (oldVersion == 3) {
                schema.get("Setting")
                        .addField("autoPlayWithWIFI", boolean.class);
                oldVersion ++;
            }

            if (oldVersion == 4) {
                schema.get("UserInfo")
                        .addField("backgroundImage", String.class)
                        .addField("birth", int.class)
                        .addField("roles", String.class)
                        .addField("instruments", String.class);
                oldVersion ++;
            }

            // RealmString has to be created first because the tags list in CardInfo refers to it.
            // The author link uses the UserInfo class, which already exists in the schema.
            if (oldVersion == 5) {
                schema.create("RealmString")
                        .addField("value", String.class);

                schema.create("CardInfo")
                        .addField("cover", String.class)
                        .addField("title", String.class)
                        .addField("displayId", String.class)
                        .addIndex("displayId")
                        .addRealmListField("tags", schema.get("RealmString"))
                        .addField("url", String.class)
                        .addField("viewCount", int.class)
                        .addField("feelCount", int.class)
                        .addField("duration", int.class)
                        .addField("isFavorite", boolean.class)
                        .addField("shareUrl", String.class)
                        .addRealmObjectField("author", schema.get("UserInfo"));
                oldVersion ++;
            }

            // This step reuses CardInfo from the previous step and makes displayId its primary
            // key. Each ChannelCache, keyed by channelId, then holds a list of those cards.
            if (oldVersion == 6) {
                schema.get("CardInfo")
                        .addPrimaryKey("displayId");

                schema.create("ChannelCache")
                        .addField("channelId", String.class)
                        .addPrimaryKey("channelId")
                        .addRealmListField("cacheCards", schema.get("CardInfo"));
                oldVersion ++;
            }

            // The last two steps add plain int fields. A step for version 9 would follow the same
            // pattern, and the schema version in the configuration that uses this migration would
            // have to be raised to match.
            if (oldVersion == 7) {
                schema.get("Tab")
                    .addField("notCutVideo", int.class);
                oldVersion ++;
            }

            if (oldVersion == 8) {
                schema.get("Setting")
                    .addField("startMode", int.class);
                oldVersion ++;
            }
        }
    }
}
