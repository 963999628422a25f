/*
 * Keeps app-wide values in one Realm object: a guid string, a local and a server time as ints, a
 * guide version number, and whether the video guide was shown. As in the other Realm models, each
 * public accessor forwards to a realmGet$ or realmSet$ method of CommonRealmProxyInterface, which
 * a proxy of a managed object can override. No primary key is declared, so this class does not
 * stop several rows from existing.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmObject;
import io.realm.CommonRealmProxyInterface;

public class Common extends RealmObject implements CommonRealmProxyInterface {
    private String guid;
    /**
     * Both times are int, so whatever unit callers store must stay within the int range.
     */
    private int localTime;
    private int serverTime;
    private int guideVersion;
    private boolean videoGuideShown;

    public boolean isVideoGuideShown() {
        return realmGet$videoGuideShown();
    }

    public void setVideoGuideShown(boolean videoGuideShown) {
        realmSet$videoGuideShown( videoGuideShown);
    }

    public int getGuideVersion() {
        return realmGet$guideVersion();
    }

    public void setGuideVersion(int guideVersion) {
        realmSet$guideVersion( guideVersion);
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        realmSet$guid( guid);
    }

    public int getLocalTime() {
        return realmGet$localTime();
    }

    public void setLocalTime(int localTime) {
        realmSet$localTime( localTime);
    }

    public int getServerTime() {
        return realmGet$serverTime();
    }

    public void setServerTime(int serverTime) {
        realmSet$serverTime( serverTime);
    }

    public String realmGet$guid() {
        return this.guid;
    }

    public int realmGet$guideVersion() {
        return this.guideVersion;
    }

    public int realmGet$localTime() {
        return this.localTime;
    }

    public int realmGet$serverTime() {
        return this.serverTime;
    }

    public boolean realmGet$videoGuideShown() {
        return this.videoGuideShown;
    }

    public void realmSet$guid(String value) {
        this.guid = value;
    }

    public void realmSet$guideVersion(int value) {
        this.guideVersion = value;
    }

    public void realmSet$localTime(int value) {
        this.localTime = value;
    }

    public void realmSet$serverTime(int value) {
        this.serverTime = value;
    }

    public void realmSet$videoGuideShown(boolean value) {
        this.videoGuideShown = value;
    }
}
