package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

/**
 * A notice for the user: who it is from, what they did and when. isNew is above 0 until read.
 */
public class Message {
    private UserInfo from;
    private String action;
    private String message;
    private int time;
    @SerializedName("is_new")
    private int isNew;

    public UserInfo getFrom() {
        return from;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public int getTime() {
        return time;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
