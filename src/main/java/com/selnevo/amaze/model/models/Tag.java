package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of upload tags: type 1 art, 2 age, 3 style.
 */
public class Tag {
    private int type;
    @SerializedName("sub_tags")
    private List<String> subTags;

    public int getType() {
        return type;
    }

    public List<String> getSubTags() {
        return subTags;
    }
}
