// Stands in for the Realm-generated interface io.realm.ChannelCacheRealmProxyInterface (Realm is not served here): the field accessors that the ChannelCache model implements.
package io.realm;

public interface ChannelCacheRealmProxyInterface {
    RealmList realmGet$cacheCards();

    void realmSet$cacheCards(RealmList value);

    String realmGet$channelId();

    void realmSet$channelId(String value);
}
