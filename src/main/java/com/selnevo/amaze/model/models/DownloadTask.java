/*
 * Records a video download in Realm: the temporary and final file paths, the video id, the source
 * url, the title, the cover and the thumbnail. Accessors forward to the realmGet$/realmSet$
 * methods of DownloadTaskRealmProxyInterface, as in the other Realm models. freeze builds an
 * unmanaged copy of the same seven values.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmObject;
import io.realm.DownloadTaskRealmProxyInterface;

public class DownloadTask extends RealmObject implements DownloadTaskRealmProxyInterface {
    private String tmpFile;
    private String savedFile;
    private String videoId;
    private String url;
    private String title;
    private String cover;
    private String thumbnail;

    /**
     * Copies every field through the getters into a new DownloadTask that is never added to a
     * Realm, so the copy can be read after the source's Realm is closed or from another thread.
     * Later changes to either object do not reach the other, since the copy holds only the seven
     * values. A field added to this class has to be copied here as well, or the copy leaves it
     * null.
     */
    public DownloadTask freeze() {
        DownloadTask task = new DownloadTask();

        task.setTmpFile(getTmpFile());
        task.setSavedFile(getSavedFile());
        task.setVideoId(getVideoId());
        task.setUrl(getUrl());
        task.setTitle(getTitle());
        task.setCover(getCover());
        task.setThumbnail(getThumbnail());

        return task;
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getCover() {
        return realmGet$cover();
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public String getTmpFile() {
        return realmGet$tmpFile();
    }

    public void setTmpFile(String tmpFile) {
        realmSet$tmpFile(tmpFile);
    }

    public String getSavedFile() {
        return realmGet$savedFile();
    }

    public void setSavedFile(String savedFile) {
        realmSet$savedFile(savedFile);
    }

    public String getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(String videoId) {
        realmSet$videoId(videoId);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String realmGet$cover() {
        return this.cover;
    }

    public String realmGet$savedFile() {
        return this.savedFile;
    }

    public String realmGet$thumbnail() {
        return this.thumbnail;
    }

    public String realmGet$title() {
        return this.title;
    }

    public String realmGet$tmpFile() {
        return this.tmpFile;
    }

    public String realmGet$url() {
        return this.url;
    }

    public String realmGet$videoId() {
        return this.videoId;
    }

    public void realmSet$cover(String value) {
        this.cover = value;
    }

    public void realmSet$savedFile(String value) {
        this.savedFile = value;
    }

    public void realmSet$thumbnail(String value) {
        this.thumbnail = value;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public void realmSet$tmpFile(String value) {
        this.tmpFile = value;
    }

    public void realmSet$url(String value) {
        this.url = value;
    }

    public void realmSet$videoId(String value) {
        this.videoId = value;
    }
}
