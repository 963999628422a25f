/*
 * Stores in Realm the list of CardInfo entries cached for one channel, keyed by channelId. It uses
 * the same realmGet$/realmSet$ forwarding as the other Realm models, so a proxy can take over
 * field access.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ChannelCacheRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class ChannelCache extends RealmObject implements ChannelCacheRealmProxyInterface {
    @PrimaryKey
    private String channelId;
    /**
     * Holds links to CardInfo objects, which are themselves stored by displayId.
     */
    private RealmList<CardInfo> cacheCards;

    public String getChannelId() {
        return realmGet$channelId();
    }

    public void setChannelId(String channelId) {
        realmSet$channelId(channelId);
    }

    public RealmList<CardInfo> getCacheCards() {
        return realmGet$cacheCards();
    }

    public void setCacheCards(RealmList<CardInfo> cacheCards) {
        realmSet$cacheCards(cacheCards);
    }

    public RealmList realmGet$cacheCards() {
        return this.cacheCards;
    }

    public String realmGet$channelId() {
        return this.channelId;
    }

    public void realmSet$cacheCards(RealmList value) {
        this.cacheCards = value;
    }

    public void realmSet$channelId(String value) {
        this.channelId = value;
    }
}
