// Stands in for the Realm-generated interface io.realm.AppCommonRealmProxyInterface (Realm is not served here): the field accessors that the AppCommon model implements.
package io.realm;

public interface AppCommonRealmProxyInterface {
    String realmGet$guid();

    void realmSet$guid(String value);

    int realmGet$localTime();

    void realmSet$localTime(int value);

    int realmGet$serverTime();

    void realmSet$serverTime(int value);

    int realmGet$guideVersion();

    void realmSet$guideVersion(int value);
}
