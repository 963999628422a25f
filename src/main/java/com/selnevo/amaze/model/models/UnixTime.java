/*
 * Gson-mapped holder for a single int from the unixtime JSON key.
 */
package com.selnevo.amaze.model.models;

public class UnixTime {
    private int unixtime;

    public int getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(int unixtime) {
        this.unixtime = unixtime;
    }
}
