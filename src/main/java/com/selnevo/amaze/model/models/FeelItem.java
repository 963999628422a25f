package com.selnevo.amaze.model.models;

/**
 * How many times one feel was given within one second of a video.
 */
public class FeelItem {
    private int id;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
