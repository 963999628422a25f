package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

/**
 * "class" is a Java keyword, so that key is mapped onto className.
 */
public class Candidate {
    @SerializedName("class")
    private String className;

    public String getClassName() {
        return className;
    }
}
