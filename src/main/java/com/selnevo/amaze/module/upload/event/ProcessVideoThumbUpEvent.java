/*
 * Event payload carrying one integer start value, fixed at construction.
 */
package com.selnevo.amaze.module.upload.event;

public class ProcessVideoThumbUpEvent {
    private int start;

    public int getStart() {
        return start;
    }

    public ProcessVideoThumbUpEvent(int start) {
        this.start = start;
    }
}
