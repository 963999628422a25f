/*
 * Pairs a focused id with an index, both fixed at construction; the constructor takes the id first
 * and the index second.
 */
package com.selnevo.amaze.module.detail.event;

public class PlayCompleteEvent {
    private int index;
    private String focusedId;

    public PlayCompleteEvent(String id, int index) {
        this.focusedId = id;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getFocusedId() {
        return focusedId;
    }
}
