// Stands in for the Realm-generated interface io.realm.StoredLogRealmProxyInterface (Realm is not served here): the field accessors that the StoredLog model implements.
package io.realm;

public interface StoredLogRealmProxyInterface {
    String realmGet$guid();

    void realmSet$guid(String value);

    String realmGet$leappId();

    void realmSet$leappId(String value);

    String realmGet$content();

    void realmSet$content(String value);

    int realmGet$timestamp();

    void realmSet$timestamp(int value);

    boolean realmGet$sending();

    void realmSet$sending(boolean value);
}
