// Stands in for Realm Java's io.realm.RealmMigration: upgrades a stored schema to a newer version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
