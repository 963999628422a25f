// Stands in for the Realm-generated interface io.realm.SettingEntityRealmProxyInterface (Realm is not served here): the field accessors that the SettingEntity model implements.
package io.realm;

public interface SettingEntityRealmProxyInterface {
    int realmGet$version();

    void realmSet$version(int value);

    boolean realmGet$pushEnabled();

    void realmSet$pushEnabled(boolean value);

    boolean realmGet$soundEnabled();

    void realmSet$soundEnabled(boolean value);

    boolean realmGet$vibrateEnabled();

    void realmSet$vibrateEnabled(boolean value);

    boolean realmGet$commentNotify();

    void realmSet$commentNotify(boolean value);

    boolean realmGet$likeNotify();

    void realmSet$likeNotify(boolean value);

    boolean realmGet$followNotify();

    void realmSet$followNotify(boolean value);
}
