/*
 * Carries the id of the video whose card gained focus; the id is fixed at construction and read
 * only through its getter.
 */
package com.selnevo.amaze.module.index.event;

public class CardFocusedEvent {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public CardFocusedEvent(String videoId) {
        this.videoId = videoId;
    }
}
