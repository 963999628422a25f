/*
 * Extends ListData with message values: a fetch time, counts of new notices and new comments, and
 * a type string, so one JSON object yields both the paged items and these counters. Gson maps the
 * inherited and declared fields together, with each snake_case key bound through @SerializedName.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class MessageList<T> extends ListData<T> {

    @SerializedName("fetch_time")
    private int fetchTime;

    @SerializedName("new_notice_count")
    private int newNoticeCount;

    @SerializedName("new_comment_count")
    private int newCommentCount;

    private String type;

    public int getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(int fetchTime) {
        this.fetchTime = fetchTime;
    }

    public int getNewNoticeCount() {
        return newNoticeCount;
    }

    public void setNewNoticeCount(int newNoticeCount) {
        this.newNoticeCount = newNoticeCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
