package com.selnevo.amaze.model.feel;

import com.google.gson.annotations.SerializedName;

/**
 * One feel or gift of the catalogue: type is the id sent with add_gift, iconUrl the button image,
 * animationUrl the tap animation and imageUrl the gift banner image.
 */
public class GiftType {
    private int type;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("animation_url")
    private String animationUrl;
    @SerializedName("image_url")
    private String imageUrl;

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
