/*
 * Gson response wrapper whose single list is read from the JSON key video_gifts, and is null when
 * that key is absent.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoFeels {

    @SerializedName("video_gifts")
    private List<Feel> videoFeels;

    public List<Feel> getVideoFeels() {
        return videoFeels;
    }

    public void setVideoFeels(List<Feel> videoFeels) {
        this.videoFeels = videoFeels;
    }
}
