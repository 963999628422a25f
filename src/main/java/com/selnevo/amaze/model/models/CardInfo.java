/*
 * Stores a compact copy of a video card in Realm, keyed by displayId, with cover and title as
 * plain strings and tags as a RealmList of RealmString. Each public getter and setter forwards to
 * a realmGet$ or realmSet$ method of CardInfoRealmProxyInterface instead of touching the field. A
 * Realm proxy subclass that overrides those methods therefore decides where a managed object reads
 * and writes. On an unmanaged instance the methods simply read and write the fields.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.CardInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class CardInfo extends RealmObject implements CardInfoRealmProxyInterface {
    private String cover;
    private String title;
    /**
     * As the primary key, displayId must be unique among stored CardInfo rows.
     */
    @PrimaryKey
    private String displayId;
    private RealmList<RealmString> tags;
    private String url;
    private int viewCount;
    private int feelCount;
    private int duration;
    private UserInfo author;
    private boolean isFavorite;
    private String shareUrl;

    public String getCover() {
        return realmGet$cover();
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDisplayId() {
        return realmGet$displayId();
    }

    public void setDisplayId(String displayId) {
        realmSet$displayId(displayId);
    }

    public RealmList<RealmString> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<RealmString> tags) {
        realmSet$tags(tags);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public int getViewCount() {
        return realmGet$viewCount();
    }

    public void setViewCount(int viewCount) {
        realmSet$viewCount(viewCount);
    }

    public int getFeelCount() {
        return realmGet$feelCount();
    }

    public void setFeelCount(int feelCount) {
        realmSet$feelCount(feelCount);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    /**
     * The public name drops the "is", but the value still goes through realmSet$isFavorite, the
     * accessor named after the field.
     */
    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    public String getShareUrl() {
        return realmGet$shareUrl();
    }

    public void setShareUrl(String shareUrl) {
        realmSet$shareUrl( shareUrl);
    }

    public UserInfo getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(UserInfo author) {
        realmSet$author(author);
    }

    /**
     * From here on the realmGet$ and realmSet$ methods are the plain field accessors of an
     * unmanaged object; each is named after its field, matching the per-field methods the proxy
     * interface declares.
     */
    public UserInfo realmGet$author() {
        return this.author;
    }

    public String realmGet$cover() {
        return this.cover;
    }

    public String realmGet$displayId() {
        return this.displayId;
    }

    public int realmGet$duration() {
        return this.duration;
    }

    public int realmGet$feelCount() {
        return this.feelCount;
    }

    public boolean realmGet$isFavorite() {
        return this.isFavorite;
    }

    public String realmGet$shareUrl() {
        return this.shareUrl;
    }

    /**
     * Returns the raw RealmList type the proxy interface declares; getTags hands it back as
     * RealmList<RealmString> through an unchecked conversion.
     */
    public RealmList realmGet$tags() {
        return this.tags;
    }

    public String realmGet$title() {
        return this.title;
    }

    public String realmGet$url() {
        return this.url;
    }

    public int realmGet$viewCount() {
        return this.viewCount;
    }

    public void realmSet$author(UserInfo value) {
        this.author = value;
    }

    public void realmSet$cover(String value) {
        this.cover = value;
    }

    public void realmSet$displayId(String value) {
        this.displayId = value;
    }

    public void realmSet$duration(int value) {
        this.duration = value;
    }

    public void realmSet$feelCount(int value) {
        this.feelCount = value;
    }

    public void realmSet$isFavorite(boolean value) {
        this.isFavorite = value;
    }

    public void realmSet$shareUrl(String value) {
        this.shareUrl = value;
    }

    public void realmSet$tags(RealmList value) {
        this.tags = value;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public void realmSet$url(String value) {
        this.url = value;
    }

    public void realmSet$viewCount(int value) {
        this.viewCount = value;
    }
}
