/*
 * Adds to Message the Card of the video that the message carries.
 */
package com.selnevo.amaze.model.models;

public class CommentMessage extends Message {
    private Card video;

    public Card getVideo() {
        return video;
    }

    public void setVideo(Card video) {
        this.video = video;
    }
}
