// Stands in for the Realm-generated interface io.realm.DeviceInfoRealmProxyInterface (Realm is not served here): the field accessors that the DeviceInfo model implements.
package io.realm;

public interface DeviceInfoRealmProxyInterface {
    String realmGet$manufacturer();

    void realmSet$manufacturer(String value);

    String realmGet$model();

    void realmSet$model(String value);

    String realmGet$imei();

    void realmSet$imei(String value);

    String realmGet$release();

    void realmSet$release(String value);

    int realmGet$widthPixels();

    void realmSet$widthPixels(int value);

    int realmGet$displayWidth();

    void realmSet$displayWidth(int value);
}
