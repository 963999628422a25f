package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayList {
    private String name;
    private String description;
    @SerializedName("banner_url")
    private String bannerUrl;
    private List<Card> videos;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public List<Card> getVideos() {
        return videos;
    }
}
