/*
 * Gson serializer that turns a UserInfo into a JSON object with snake_case keys, reading each
 * value through its getter. The serialize method simply delegates to serializeUserInfo, which can
 * also be called directly.
 */
package com.selnevo.amaze.model.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.selnevo.amaze.model.models.UserInfo;

import java.lang.reflect.Type;

public class UserInfoSerializer implements JsonSerializer<UserInfo> {
    @Override
    public JsonElement serialize(UserInfo src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return serializeUserInfo(src, typeOfSrc, context);
    }

    public JsonElement serializeUserInfo(UserInfo userInfo, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Exactly fifteen properties are written. Other UserInfo data, such as the background
        // image, birth, roles and instruments, is left out of the JSON.
        JsonObject object = new JsonObject();
        object.addProperty("gender", userInfo.getGender());
        object.addProperty("following_count", userInfo.getFollowingCount());
        object.addProperty("fans_count", userInfo.getFansCount());
        object.addProperty("favourite_count", userInfo.getFavouriteCount());
        object.addProperty("vip_status", userInfo.getVipStatus());
        object.addProperty("avatar_image", userInfo.getAvatarImage());
        object.addProperty("vip_info", userInfo.getVipInfo());
        object.addProperty("introduction", userInfo.getIntroduction());
        // Under Gson's addProperty, any null value from a getter becomes an explicit JSON null
        // rather than a missing key.
        object.addProperty("leapp_id", userInfo.getLeappId());
        object.addProperty("nickname", userInfo.getNickname());
        object.addProperty("is_following", userInfo.getIsFollowing());
        object.addProperty("video_count", userInfo.getVideoCount());
        object.addProperty("encrypted_phone", userInfo.getEncryptedPhone());
        object.addProperty("is_third_party_login", userInfo.getIsThirdPartyLogin());
        object.addProperty("feel_to_me",userInfo.getFeelToMe());
        return object;
    }
}
