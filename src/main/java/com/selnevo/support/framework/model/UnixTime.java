/*
 * Holds one int value, unixtime, with a getter and setter.
 */
package com.selnevo.support.framework.model;

public class UnixTime {
    private int unixtime;

    public int getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(int unixtime) {
        this.unixtime = unixtime;
    }
}
