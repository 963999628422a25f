/*
 * Event object carrying a video count, fixed at construction and read through getCount.
 */
package com.selnevo.amaze.module.user.event;

public class UserVideoCountUpdateEvent {

    private int count;

    public int getCount() {
        return count;
    }

    public UserVideoCountUpdateEvent(int count) {
        this.count = count;
    }
}
