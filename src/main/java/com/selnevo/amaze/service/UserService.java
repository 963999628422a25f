/*
 * Retrofit declarations for a given user's videos, fans and following lists, plus follow and
 * unfollow, all keyed by user_id. The three list calls page the same way, with last_id and count,
 * and return ListData; null arguments are left out of the URL. follow and unfollow are GET
 * requests that carry only user_id and return no payload.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserService {
    @GET("user/get_video_list")
    Call<ResponseData<ListData<Card>>> getVideoList(@Query("user_id") String userId,
                                                    @Query("last_id") String id,
                                                    @Query("count") Integer count);

    @GET("user/get_fans_list")
    Call<ResponseData<ListData<UserInfo>>> getFansList(@Query("user_id") String userId,
                                                       @Query("last_id") String id,
                                                       @Query("count") Integer count);

    @GET("user/get_following_list")
    Call<ResponseData<ListData<UserInfo>>> getFollowingList(@Query("user_id") String userId,
                                                            @Query("last_id") String id,
                                                            @Query("count") Integer count);
    @GET("user/follow")
    Call<ResponseData<Void>> follow(@Query("user_id") String userId);

    @GET("user/unfollow")
    Call<ResponseData<Void>> unfollow(@Query("user_id") String userId);
}
