/*
 * A user profile that Gson fills from JSON and Realm persists, with leappId as its primary key.
 * Annotated fields map to snake_case JSON keys. Fields without @SerializedName (birth, roles,
 * instruments, introduction, nickname, gender) use their own field names as keys. freezeData
 * copies a possibly Realm-managed instance into a plain unmanaged one, field by field through the
 * accessors.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户信息(登录)
 */
public class UserInfo extends RealmObject {
    /**
     * Builds an unmanaged copy through the public constructor, reading each value through its
     * getter. Realm intercepts accessor calls on managed objects, which is why the copy goes
     * through getters. The copy is no longer bound to the Realm or thread it came from. All 19
     * declared fields are copied, so a new field must be added here or copies will silently lose
     * it.
     */
    public UserInfo freezeData() {
        UserInfo data = new UserInfo();
        data.setGender(getGender());
        data.setFollowingCount(getFollowingCount());
        data.setFansCount(getFansCount());
        data.setVideoCount(getVideoCount());
        data.setFavouriteCount(getFavouriteCount());
        data.setVipStatus(getVipStatus());
        data.setAvatarImage(getAvatarImage());
        data.setVipInfo(getVipInfo());
        data.setIntroduction(getIntroduction());
        data.setLeappId(getLeappId());
        data.setNickname(getNickname());
        data.setIsFollowing(getIsFollowing());
        data.setEncryptedPhone(getEncryptedPhone());
        data.setIsThirdPartyLogin(getIsThirdPartyLogin());
        data.setFeelToMe(getFeelToMe());
        data.setBackgroundImage(getBackgroundImage());
        data.setBirth(getBirth());
        data.setRoles(getRoles());
        data.setInstruments(getInstruments());
        return data;
    }

    /**
     * 背景图
     */
    @SerializedName("background_image")
    private String backgroundImage;

    /**
     * 生日
     */
    private int birth;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Kept as a plain int, and nothing in this class gives its format.
     */
    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    /**
     * 角色/职业
     */
    private String roles;

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    /**
     * 擅长乐器
     */
    private String instruments;

    public String getInstruments() {
        return instruments;
    }

    public void setInstruments(String instruments) {
        this.instruments = instruments;
    }

    /**
     * 为我点赞数量
     */
    @SerializedName("feel_to_me")
    private int feelToMe;

    public int getFeelToMe() {
        return feelToMe;
    }

    public void setFeelToMe(int feelToMe) {
        this.feelToMe = feelToMe;
    }

    /**
     * 加密过后的phone
     */
    @SerializedName("encrypted_phone")
    private String encryptedPhone;

    public String getEncryptedPhone() {
        return encryptedPhone;
    }

    public void setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
    }

    /**
     * 是否是第三方登录
     */
    @SerializedName("is_third_party_login")
    private int isThirdPartyLogin;

    /**
     * Stored as an int flag rather than a boolean, so callers compare it as a number.
     */
    public int getIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public void setIsThirdPartyLogin(int isThirdPartyLogin) {
        this.isThirdPartyLogin = isThirdPartyLogin;
    }

    /**
     * 视频的数量
     */
    @SerializedName("video_count")
    private int videoCount;

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * 是否已关注
     */
    @SerializedName("is_following")
    private int isFollowing;

    /**
     * Like isThirdPartyLogin, this is an int, not a boolean.
     */
    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * Realm needs a public no-argument constructor to create instances and proxies, so this must
     * stay.
     */
    public UserInfo() {
        super();
    }

    @SerializedName("following_count")
    private int followingCount;

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * 粉丝数量
     */
    @SerializedName("fans_count")
    private int fansCount;


    /**
     * 收藏的数量
     */
    @SerializedName("favourite_count")
    private int favouriteCount;


    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    /**
     * 会员状态
     */
    @SerializedName("vip_status")
    private int vipStatus;

    /**
     * 会员等级信息
     */
    @SerializedName("vip_info")
    private String vipInfo;

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * 用户简介
     */
    private String introduction;

    public String getLeappId() {
        return leappId;
    }

    /**
     * leappId is the Realm primary key, and Realm does not allow changing the primary key of an
     * object already stored in a Realm. Set it only on unmanaged instances, as freezeData does.
     */
    public void setLeappId(String leappId) {
        this.leappId = leappId;
    }

    /**
     * leapp id
     */
    @PrimaryKey
    @SerializedName("leapp_id")
    private String leappId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 用户昵称
     */
    private String nickname;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 性别
     */
    private int gender;

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    /**
     * 用户头像Url字符串
     */
    @SerializedName("avatar_image")
    private String avatarImage;
}
