/*
 * Retrofit declarations for the master/ endpoints: homepage, tab and podium card lists, voting,
 * video lists, winners, sign-up material and video choice. All of them are GET requests, so even
 * vote, signUpMaterial and chooseVideo carry their data in the query string. Any null argument is
 * left out of the URL.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MasterService {

    @GET("master/homepage")
    Call<ResponseData<HomePage>> getHomePage();

    @GET("master/get_by_tab")
    Call<ResponseData<ListData<Card>>> getMasterTabs(@Query("id") String id);

    /**
     * The parameter is named clazz because class is a Java keyword; the query key it fills is
     * still class.
     */
    @GET("master/get_by_podium")
    Call<ResponseData<ListData<Card>>> getMasterpodiums(@Query("id") String id,
                                                        @Query("class") String clazz);

    @GET("master/vote")
    Call<ResponseData<Void>> vote(@Query("video_id") String id);

    /**
     * Paged by last_id and count, like the other list calls; getWinnerVideoList below takes only
     * class and count and has no cursor.
     */
    @GET("master/get_video_list")
    Call<ResponseData<ListData<FestivalVideo>>> getVideoList(@Query("class") String clazz,
                                                              @Query("type") String type,
                                                              @Query("last_id") String lastId,
                                                              @Query("count") Integer count);

    @GET("master/get_winners")
    Call<ResponseData<ListData<FestivalVideo>>> getWinnerVideoList(@Query("class") String clazz,
                                                                   @Query("count") Integer count);

    /**
     * Birth and gender are boxed Integers, so either can be null and is then omitted. The Java
     * name identify_image_id fills the identification_image_id key.
     */
    @GET("master/complete_material")
    Call<ResponseData<Void>> signUpMaterial(@Query("name") String name,
                                           @Query("birth") Integer birth,
                                           @Query("gender") Integer gender,
                                           @Query("identification_image_id") String identify_image_id,
                                           @Query("song1") String song1,
                                           @Query("song2") String song2,
                                           @Query("guardian_name") String guardianName,
                                           @Query("guardian_phone") String guardianPhone,
                                           @Query("guardian_email") String guardianEmail);

    @GET("master/choose_video")
    Call<ResponseData<Void>> chooseVideo(@Query("video_id") String videoId,
                                         @Query("type") String type);
}
