/*
 * Realm row for one queued analytics event: its ids, its timestamp, its serialized JSON content,
 * and a flag tracking upload state. Public accessors go through the realmGet$ and realmSet$
 * methods that Realm's generated proxy overrides for managed rows, so the plain fields hold data
 * only for unmanaged instances.
 */
package com.selnevo.support.framework.statistics;

import io.realm.RealmObject;
import io.realm.StoredLogRealmProxyInterface;

public class StoredLog extends RealmObject implements StoredLogRealmProxyInterface {
    private String guid;

    private String leappId;
    private String content;
    private int timestamp;
    /**
     * false means waiting for upload; true means the row is in a batch whose result is pending.
     * StatisticsManager queries it by the string "sending", so renaming the field means updating
     * those queries.
     */
    private boolean sending;

    public void setSending(boolean sending) {
        realmSet$sending(sending);
    }

    public int getTimestamp() {
        return realmGet$timestamp();
    }

    /**
     * StatisticsManager copies LogEvent's int timestamp here unchanged.
     */
    public void setTimestamp(int unixTimestamp) {
        realmSet$timestamp(unixTimestamp);
    }

    public String getLeappId() {
        return realmGet$leappId();
    }

    public void setLeappId(String leappId) {
        realmSet$leappId(leappId);
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public void realmSet$timestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$sending(boolean sending) {
        this.sending = sending;
    }

    @Override
    public void realmSet$leappId(String leappId) {
        this.leappId = leappId;
    }

    @Override
    public int realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    @Override
    public String realmGet$leappId() {
        return leappId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public String realmGet$guid() {
        return guid;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public boolean realmGet$sending() {
        return sending;
    }
}
