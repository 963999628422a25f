package com.selnevo.amaze.model.models;

import com.google.gson.JsonObject;

/**
 * One entry of a discover section; url is opened when it is tapped.
 */
public class ExploreItem {
    private String cover;
    private JsonObject meta;
    private String title;
    private String subtitle;
    private String url;

    public String getCover() {
        return cover;
    }

    public JsonObject getMeta() {
        return meta;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
