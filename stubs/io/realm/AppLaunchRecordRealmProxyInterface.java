// Stands in for the Realm-generated interface io.realm.AppLaunchRecordRealmProxyInterface (Realm is not served here): the field accessors that the AppLaunchRecord model implements.
package io.realm;

public interface AppLaunchRecordRealmProxyInterface {
    int realmGet$installTime();

    void realmSet$installTime(int value);

    int realmGet$launchCount();

    void realmSet$launchCount(int value);

    String realmGet$note();

    void realmSet$note(String value);
}
