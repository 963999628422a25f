/*
 * Gson model whose displayId is read from the JSON key "display_id".
 */
package com.selnevo.amaze.module.upload.tag;

import com.google.gson.annotations.SerializedName;

public class TagModel {
    @SerializedName("display_id")
    private String displayId;

    public String getDisplayId() {
        return displayId;
    }
}
