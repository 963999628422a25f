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
     * duration is kept as a String, matching the String duration parameter of
     * VideoRepository.uploadVideoInfo.
     */
    private String duration;
    /**
     * 视频标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subtitle;

    /**
     * The file path accessors read and write the field location. There is no field named filePath.
     */
    public String getFilePath() {
        return location;
    }

    public void setFilePath(String filePath) {
        this.location = filePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 视频封面图片
     */
    private Bitmap cover;
    /**
     * 封面url
     */
    private String coverUrl;

    /**
     * The cover is held as an in-memory Bitmap, next to coverUrl, which is a plain string.
     */
    public Bitmap getCover() {
        return cover;
    }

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
