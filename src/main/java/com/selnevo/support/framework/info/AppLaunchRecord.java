/*
 * AppInfoManager.init keeps one row of this model. It sets the install time once, when the row is
 * created, and adds one to the launch count on each call. note is reachable only through its proxy
 * accessors.
 */
package com.selnevo.support.framework.info;

import io.realm.RealmObject;
import io.realm.AppLaunchRecordRealmProxyInterface;

/**
 * Realm model for install time in Unix seconds and launch count. Public accessors delegate to the
 * realmGet$/realmSet$ methods.
 */
public class AppLaunchRecord extends RealmObject
        implements AppLaunchRecordRealmProxyInterface {

    private int installTime;

    /**
     * Starts at 0 in a new row, so the first increment gives 1.
     */
    private int launchCount;

    private String note;

    public AppLaunchRecord() {
    }

    /**
     * Called only when the record is first created, so the install time is never overwritten.
     */
    public void setInstallTime(int time) {
        realmSet$installTime(time);
    }

    public int getLaunchCount() {
        return realmGet$launchCount();
    }

    public void setLaunchCount(int launchCount) {
        realmSet$launchCount(launchCount);
    }

    /**
     * note has no named getter or setter; these proxy methods are its only access.
     */
    @Override
    public void realmSet$note(String str) {
        this.note = str;
    }

    /**
     * There is no getInstallTime, so this proxy getter is the only way to read the install time
     * back.
     */
    @Override
    public int realmGet$installTime() {
        return installTime;
    }

    @Override
    public void realmSet$installTime(int i) {
        this.installTime = i;
    }

    @Override
    public int realmGet$launchCount() {
        return launchCount;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$launchCount(int i) {
        this.launchCount = i;
    }
}
