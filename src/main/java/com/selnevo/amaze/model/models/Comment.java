package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a video; replyTo is the user answered, null for a plain comment. time is in
 * seconds since the epoch.
 */
public class Comment {
    private UserInfo author;
    private String message;
    @SerializedName("reply_to")
    private UserInfo replyTo;
    private int time;

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(UserInfo replyTo) {
        this.replyTo = replyTo;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
