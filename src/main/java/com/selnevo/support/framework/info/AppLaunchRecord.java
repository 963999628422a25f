package com.selnevo.support.framework.info;

import io.realm.RealmObject;
import io.realm.am;

/**
 * Realm model for install time in Unix seconds and launch count. Public accessors delegate to the
 * one-letter am methods.
 */
public class AppLaunchRecord extends RealmObject
        implements am {

    private int installTime;

    private int launchCount;

    private String note;

    public AppLaunchRecord() {
    }

    public void setInstallTime(int time) {
        c(time);
    }

    public int getLaunchCount() {
        return c();
    }

    public void setLaunchCount(int launchCount) {
        d(launchCount);
    }

    @Override
    public void a(String str) {
        this.note = str;
    }

    @Override
    public int b() {
        return installTime;
    }

    /**
     * c(int) writes installTime while c() reads launchCount, so the two do not form a
     * getter-setter pair.
     */
    @Override
    public void c(int i) {
        this.installTime = i;
    }

    @Override
    public int c() {
        return launchCount;
    }

    @Override
    public String d() {
        return note;
    }

    @Override
    public void d(int i) {
        this.launchCount = i;
    }
}
