/*
 * Mutable holder for the data a video upload needs: the local video and cover paths, the cover
 * bitmap, the key and cover URL obtained after uploading, and the title, MIME type, description
 * and tags. It does no validation, and each field stays null until its setter is called. Setters
 * store the references they receive, so a list or bitmap the caller changes later changes here
 * too.
 */
package com.selnevo.amaze.model.api;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 上传video需要的数据
 */

public class VideoUploadInfo {
    /**
     * 视频路径
     */
    private String location;
    /**
     * 封面图片文件路径
     */
    private String coverPath;
    /**
     * 上传后视频的key
     */
    private String videoKey;
    /**
     * 视频标题
     */
    private String title;
    /**
     * 视频MIME类型
     */
    private String mimeType;

    /**
     * The video path accessors read and write the field location.
     */
    public String getVideoPath() {
        return location;
    }

    public void setVideoPath(String videoPath) {
        this.location = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * 视频封面图片
     */
    private Bitmap cover;
    /**
     * 封面url
     */
    private String coverUrl;

    public Bitmap getCover() {
        return cover;
    }

    /**
     * Keeps a reference to the Bitmap, so its pixel memory stays reachable for as long as this
     * object does.
     */
    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The list is stored by reference, so later additions by the caller show up in getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 视频描述
     */
    private String description;

    /**
     * 视频标签
     */
    private List<String> tags;
}
