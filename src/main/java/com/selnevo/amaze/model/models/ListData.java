/*
 * Generic paged list wrapper that Gson fills from a JSON object: data holds the items of type T,
 * and the other fields carry paging values from snake_case keys. MessageList and SearchResult
 * extend it, so each inherits these fields and their JSON mapping.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListData<T> {
    private List<T> data;

    /**
     * Kept as an int; callers test it numerically.
     */
    @SerializedName("has_more")
    private int hasMore;

    @SerializedName("last_request_id")
    private String lastRequestId;

    @SerializedName("last_id")
    private String lastId;

    @SerializedName("total_count")
    private int totalCount;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getLastRequestId() {
        return lastRequestId;
    }

    public void setLastRequestId(String lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
