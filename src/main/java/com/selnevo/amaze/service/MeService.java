/*
 * Retrofit declarations for the me/ endpoints covering interests, profile, videos, favourites and
 * notices. Every method is a GET that builds a Call, so writes such as setUserInfo, changeInterest
 * and markHasRead also put their data in the query string.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.CommentMessage;
import com.selnevo.amaze.model.models.GUidInfo;
import com.selnevo.amaze.model.models.Interest;
import com.selnevo.amaze.model.models.InterestImage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Message;
import com.selnevo.amaze.model.models.MessageList;
import com.selnevo.amaze.model.models.NoticeCount;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MeService {

    @GET("me/get_interest_image_list")
    Call<ResponseData<List<InterestImage>>> getInterestImageList();

    /**
     * Interest ids go as one string under the interests key; changeInterest below sends the same
     * key to another path and returns the resulting Interest list, while this call returns
     * nothing.
     */
    @GET("me/change_interest_image")
    Call<ResponseData<Void>> changeInterestImage(@Query("interests") String interestsIds);

    @GET("me/get_video_list")
    Call<ResponseData<ListData<Card>>> getMyVideoList(@Query("last_id") String lastId,
                                                      @Query("count")Integer count);

    /**
     * A null argument is dropped from the URL, so a call sends only the keys it sets. Some Java
     * names differ from their keys: for example, transfer_result goes out as apply_for_vip and
     * nickename as nickname.
     */
    @GET("me/set_user_info")
    Call<ResponseData<UserInfo>> setUserInfo(@Query("avatar_image_id") String avatarImageId,
                                             @Query("gender") Integer gender,
                                             @Query("introduction") String introduction,
                                             @Query("nickname") String nickename,
                                             @Query("apply_for_vip") Integer transfer_result,
                                             @Query("vip_info") String vip_info,
                                             @Query("background_image") String background_image,
                                             @Query("birth") Integer birth,
                                             @Query("roles") String roles,
                                             @Query("instruments") String instruments);

    @GET("me/get_user_info")
    Call<ResponseData<UserInfo>> getMyUserInfo();

    @GET("me/get_favourite_list")
    Call<ResponseData<ListData<Card>>> getFavouriteList();

    @GET("me/get_interest_list")
    Call<ResponseData<List<Interest>>> getInterestList();

    @GET("me/change_interest")
    Call<ResponseData<List<Interest>>> changeInterest(@Query("interests") String interestsIds);

    /**
     * Shares the me/get_notice_list path with getSystemMessage; the two differ only in how the
     * reply is parsed, as CommentMessage or as Message. The caller therefore has to pass a
     * noticeType whose reply fits the chosen item type.
     */
    @GET("me/get_notice_list")
    Call<ResponseData<MessageList<CommentMessage>>> getCommentMessage(@Query("type") String noticeType,
                                                                @Query("last_id") String lastId,
                                                                @Query("count") Integer count);

    @GET("me/get_guid_info")
    Call<ResponseData<GUidInfo>> getGuidInfo();

    @GET("me/get_notice_count")
    Call<ResponseData<NoticeCount>> getNoticeCount();

    @GET("me/get_notice_list")
    Call<ResponseData<MessageList<Message>>> getSystemMessage(@Query("type") String noticeType,
                                                              @Query("last_id") String lastId,
                                                              @Query("count") Integer count);

    /**
     * Both keys travel in the query string, and because fetchTime is a boxed Integer, passing null
     * omits it.
     */
    @GET("me/mark_as_read")
    Call<ResponseData<Void>> markHasRead(@Query("fetch_time") Integer fetchTime, @Query("type") String type);
}
