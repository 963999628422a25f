package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class Channel {
    @SerializedName("display_id")
    private String displayId;
    private String name;

    public String getDisplayId() {
        return displayId;
    }

    public String getName() {
        return name;
    }
}
