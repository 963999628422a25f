/*
 * Holds one video item as Gson reads it from JSON, and adds display helpers on top of the raw
 * values. The @SerializedName annotations map snake_case keys onto the fields. Counts pass through
 * numberString to become short labels, and duration becomes an mm:ss string. Cover, reasons and
 * the local check derive their results from other fields. The meta field keeps an undecoded
 * JsonObject, while author, cover and detail hold nested objects of other model classes.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {
    private String id;
    private String name;
    @SerializedName("model_type")
    private int modelType;
    /**
     * Kept as a raw Gson tree, so its contents are read and interpreted by whoever calls getMeta,
     * not checked here.
     */
    private JsonObject meta;
    @SerializedName("is_favourite")
    private int isFavourite;
    private String description;
    @SerializedName("editor_tags")
    private List<String> editorTags;
    @SerializedName("view_count")
    private int viewCount;
    private int duration;
    @SerializedName("recommand_type")
    private int recommandType;
    @SerializedName("feel_count")
    private int feelCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("favourite_count")
    private int favouriteCount;
    private int height;
    private int width;
    private List<String> tags;
    private List<String> reasons;
    private String path;
    private Cover cover;
    @SerializedName("display_id")
    private String displayId;
    private UserInfo author;
    private boolean feelAdded;
    @SerializedName("share_url")
    private String shareUrl;
    private int cachedPlayTime;
    private CardDetail detail;
    @SerializedName("refresh_hint")
    private String refreshHint;

    public String getRefreshHint() {
        return refreshHint;
    }

    public void setRefreshHint(String refreshHint) {
        this.refreshHint = refreshHint;
    }

    /**
     * Falls back to the tags list when reasons is null or empty, so reasons [] with tags [a, b]
     * yields [a, b]; the result is still null when both lists are null.
     */
    public List<String> getReasons() {
        if (reasons == null || reasons.size() == 0) {
            return tags;
        }

        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public int getCachedPlayTime() {
        return cachedPlayTime;
    }

    public CardDetail getDetail() {
        return detail;
    }

    public void setDetail(CardDetail detail) {
        this.detail = detail;
    }

    public void setCachedPlayTime(int cachedPlayTime) {
        this.cachedPlayTime = cachedPlayTime;
    }

    public boolean isFeelAdded() {
        return feelAdded;
    }

    public void setFeelAdded(boolean feelAdded) {
        this.feelAdded = feelAdded;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Also overwrites displayId with the same value, so setId("v1") makes getDisplayId return
     * "v1"; a separate display id must be set with setDisplayId after this call, not before.
     */
    public void setId(String id) {
        this.id = id;
        this.displayId = id;
    }

    public JsonObject getMeta() {
        return meta;
    }

    public void setMeta(JsonObject meta) {
        this.meta = meta;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public List<String> getEditorTags() {
        return editorTags;
    }

    public void setEditorTags(List<String> editorTags) {
        this.editorTags = editorTags;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRecommandType() {
        return recommandType;
    }

    public void setRecommandType(int recommandType) {
        this.recommandType = recommandType;
    }

    public int getFeelCount() {
        return feelCount;
    }

    public void setFeelCount(int feelCount) {
        this.feelCount = feelCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Creates and stores an empty Cover on first access when none was set, so callers can chain
     * getCover().getOrigin() without a null check and then get a null address.
     */
    public Cover getCover() {
        if (this.cover == null) {
            this.cover = new Cover();
        }
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * A landscape video (wider than high) is shown rotated on the portrait screen.
     */
    public boolean isRotated() {
        return width > height;
    }

    /**
     * Negatives become "0", values below 1000 stay as digits, and larger values are cut to whole
     * thousands with a "k", e.g. 1999 gives "1k" and 999999 gives "999k"; from 1000000 on, number
     * / 1000 reaches 1000 and the label stops at "999k+".
     */
    private static String numberString(int number) {
        if (number < 0) {
            return "0";
        }
        if (number < 1000) {
            return String.valueOf(number);
        }
        if (number / 1000 < 1000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number / 1000).append("k");
            return sb.toString();
        }

        return "999k+";
    }

    public String commentCount() {
        return numberString(getCommentCount());
    }

    public String feelCount() {
        return numberString(getFeelCount());
    }

    public String viewCount() {
        return numberString(getViewCount());
    }

    /**
     * Splits the seconds into minutes and seconds and pads each to two digits, e.g. 125 gives
     * "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
     */
    public String duration() {
        int minutes = getDuration() / 60;
        int seconds = getDuration() % 60;
        StringBuilder builder = new StringBuilder();
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);

        return builder.toString();
    }

    /**
     * Any path not beginning with "http" counts as local, which covers both http and https
     * addresses as remote; path must be set, since startsWith is called on it directly.
     */
    public boolean isLocal() {
        return !this.getPath().startsWith("http");
    }
}
