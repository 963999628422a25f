package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The discover screen: its sections in display order.
 */
public class DiscoverList {
    @SerializedName("discover_page")
    private List<ExplorePage> discoverPage;
    @SerializedName("display_id")
    private String displayId;

    public List<ExplorePage> getDiscoverPage() {
        return discoverPage;
    }

    public String getDisplayId() {
        return displayId;
    }
}
