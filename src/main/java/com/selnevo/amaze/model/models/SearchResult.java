/*
 * Extends ListData with search details: the searched word, author and video counts, and a type
 * string, so a single JSON response carries both the paged items of type T and these totals.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class SearchResult<T> extends ListData<T> {
    private String word;

    @SerializedName("author_count")
    private int authorCount;

    @SerializedName("video_count")
    private int videoCount;
    /**
     * Unannotated, so Gson reads it from the JSON key type.
     */
    private String type;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getAuthorCount() {
        return authorCount;
    }

    public void setAuthorCount(int authorCount) {
        this.authorCount = authorCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
