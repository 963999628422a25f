/*
 * Realm model for one record holding a guid, a local time, a server time and a guide version, all
 * stored as int except the guid. Each public getter and setter routes through a realmGet$ or
 * realmSet$ method; Realm's generated proxy overrides those for managed objects, while an
 * unmanaged instance just uses the plain fields. The field names must match the ones RealmConfigs'
 * migration creates.
 */
package com.selnevo.support.framework.model;

import io.realm.AppCommonRealmProxyInterface;
import io.realm.RealmObject;

public class AppCommon extends RealmObject implements AppCommonRealmProxyInterface {

    private String guid;

    private int localTime;

    private int serverTime;

    private int guideVersion;

    public int getGuideVersion() {
        return realmGet$guideVersion();
    }

    public void setGuideVersion(int guideVersion) {
        realmSet$guideVersion(guideVersion);
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    public int getLocalTime() {
        return realmGet$localTime();
    }

    public void setLocalTime(int localTime) {
        realmSet$localTime(localTime);
    }

    public int getServerTime() {
        return realmGet$serverTime();
    }

    public void setServerTime(int serverTime) {
        realmSet$serverTime(serverTime);
    }

    /**
     * Bodies only touch the fields; for managed objects the proxy replaces them, so put logic in
     * the public accessors instead.
     */
    @Override
    public String realmGet$guid() {
        return guid;
    }

    @Override
    public int realmGet$guideVersion() {
        return guideVersion;
    }

    @Override
    public int realmGet$localTime() {
        return localTime;
    }

    @Override
    public int realmGet$serverTime() {
        return serverTime;
    }

    @Override
    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    @Override
    public void realmSet$guideVersion(int guideVersion) {
        this.guideVersion = guideVersion;
    }

    @Override
    public void realmSet$localTime(int localTime) {
        this.localTime = localTime;
    }

    @Override
    public void realmSet$serverTime(int serverTime) {
        this.serverTime = serverTime;
    }
}
