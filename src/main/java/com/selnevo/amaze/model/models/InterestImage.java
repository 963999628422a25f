package com.selnevo.amaze.model.models;

public class InterestImage {
    private String id;
    private int type;
    private String url;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
