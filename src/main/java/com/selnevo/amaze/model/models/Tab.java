/*
 * Tab is both a Realm object keyed by index and a Gson-mapped JSON record with a name, image
 * paths, counts, flags and ids. setId also copies the id into displayId. freeze builds an
 * unmanaged copy field by field, and showName formats the name with the video count for the device
 * language.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

public class Tab extends RealmObject {
    private String id;

    private int editable; // 是否可编辑
    /**
     * This is Realm's primary key, so each stored Tab needs a distinct index; the id string is not
     * the key.
     */
    @PrimaryKey
    private int index; // 索引
    private String name;
    @SerializedName("is_following")
    private int isFollowing;
    @SerializedName("bg_img_path")
    private String backgroundImageUrl;
    @SerializedName("line_img_path")
    private String lineImageUrl;
    @SerializedName("video_count")
    private int videoCount;
    private int type;
    @SerializedName("display_id")
    private String displayId;

    @SerializedName("disable_video_dislike")
    private int notCutVideo;

    public String getId() {
        return id;
    }

    /**
     * Copies id into displayId as well, so a later setDisplayId can change displayId, while a
     * later setId overwrites it again.
     */
    public void setId(String id) {
        this.id = id;
        this.displayId = id;
    }

    /**
     * Returns a new, unmanaged Tab built from this one's getters, so it can be used outside a
     * Realm transaction; any new field must be copied here, or the copy will lack it.
     */
    public Tab freeze() {
        Tab tab = new Tab();
        tab.setName(getName());
        tab.setIsFollowing(getIsFollowing());
        tab.setBackgroundImageUrl(getBackgroundImageUrl());
        tab.setLineImageUrl(getLineImageUrl());
        tab.setIndex(getIndex());
        tab.setEditable(getEditable());
        tab.setType(getType());
        tab.setDisplayId(getDisplayId());
        // When id is non-null, setId rewrites the copy's displayId to match it; a null id is not
        // copied, and the copied displayId stays.
        if (getId() != null) {
            tab.setId(getId());
        }
        tab.setVideoCount(getVideoCount());
        tab.setNotCutVideo(getNotCutVideo());
        return tab;
    }

    public int getNotCutVideo() {
        return notCutVideo;
    }

    public void setNotCutVideo(int notCutVideo) {
        this.notCutVideo = notCutVideo;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getLineImageUrl() {
        return lineImageUrl;
    }

    public void setLineImageUrl(String lineImageUrl) {
        this.lineImageUrl = lineImageUrl;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Joins the name and the video count, using Chinese wording when the default locale's language
     * is zh and English otherwise; for example, a tab named Music with 12 videos gives Music(12
     * videos) in English.
     */
    public String showName() {
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            if (language.equals("zh")) {
                return getName() + "(" + getVideoCount() + "个视频)";
            } else {
                return getName() + "(" + getVideoCount() + " videos)";
            }
        } else {
            return getName() + "(" + getVideoCount() + " videos)";
        }

    }
}
