// Stands in for the Realm-generated interface io.realm.CommonRealmProxyInterface (Realm is not served here): the field accessors that the Common model implements.
package io.realm;

public interface CommonRealmProxyInterface {
    String realmGet$guid();

    void realmSet$guid(String value);

    int realmGet$guideVersion();

    void realmSet$guideVersion(int value);

    int realmGet$localTime();

    void realmSet$localTime(int value);

    int realmGet$serverTime();

    void realmSet$serverTime(int value);

    boolean realmGet$videoGuideShown();

    void realmSet$videoGuideShown(boolean value);
}
