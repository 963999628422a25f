package com.selnevo.amaze.model.models;

import java.util.List;

/**
 * One entry of a video timeline; time is in seconds from the start of the video.
 */
public class Timeline {
    private int time;
    private String title;
    private String owner;
    private List<Staff> staff;

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getOwner() {
        return owner;
    }

    public List<Staff> getStaff() {
        return staff;
    }

    /**
     * time as mm:ss, e.g. 75 gives "01:15".
     */
    public String duration() {
        int minutes = getTime() / 60;
        int seconds = getTime() % 60;
        StringBuilder builder = new StringBuilder();
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }
}
