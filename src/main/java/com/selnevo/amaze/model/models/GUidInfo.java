/*
 * Gson-mapped pair of a guid string and a favourite count, with the count read from the JSON key
 * favourite_count; the accessors only get and set.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class GUidInfo {
    @SerializedName("favourite_count")
    private int favouriteCount;
    private String guid;

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
