/*
 * Holds the image addresses of a card cover: getOrigin and getThumbnail prefer the webp address
 * when it is set, while getShareImage returns the origin field as is, so with webp "a.webp" and
 * origin "a.png" sharing gets "a.png".
 */
package com.selnevo.amaze.model.models;

public class Cover {
    String origin;
    String thumbnail;
    String webp;

    public Cover() {
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public String getThumbnail() {
        // returns the origin image, not the thumbnail field
        return getOrigin();
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOrigin() {
        return webp != null ? webp : origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getShareImage() {
        return origin;
    }
}
