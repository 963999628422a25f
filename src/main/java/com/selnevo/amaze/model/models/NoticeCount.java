/*
 * Gson-mapped wrapper around a single count read from the JSON key notice_count; an absent key
 * reads as zero.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class NoticeCount {
    @SerializedName("notice_count")
    private int noticeCount;

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }
}
