/*
 * Immutable description of a video to remove: its title, its position index and its id, all set by
 * the only constructor and read through getters.
 */
package com.selnevo.amaze.module.index.event;

public class RemoveVideoEvent {
    private String title;
    private int index;
    private String videoId;

    public RemoveVideoEvent(String title, int index, String videoId) {
        this.title = title;
        this.index = index;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getVideoId() {
        return videoId;
    }
}
