package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of the discover screen. type is boxed, so a missing type reads as null.
 */
public class ExplorePage {
    private Integer type;
    private List<ExploreItem> data;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;

    public Integer getType() {
        return type;
    }

    public List<ExploreItem> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
