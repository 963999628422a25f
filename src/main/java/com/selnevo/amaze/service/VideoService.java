/*
 * Retrofit declarations for the video/ endpoints: upload info, editing, detail, deletion, tags,
 * watching, comments, favourites and gifts, plus a complain call outside that prefix. Every method
 * is a GET, so state changes such as deleteVideo, addComment and addFeel also travel in the query
 * string. A null argument is left out of the URL.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tag;
import com.selnevo.amaze.model.models.VideoFeels;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {
    /**
     * Describes an uploaded video by cover_url and video_url, whereas changeVideoInfo below
     * identifies the media by cover_id and transmit_id, plus the video_id being changed.
     */
    @GET("video/set_upload_info")
    Call<ResponseData<Card>> setUploadInfo(@Query("name") String name,
                                           @Query("description") String description,
                                           @Query("cover_url") String coverUrl,
                                           @Query("video_url") String videoUrl,
                                           @Query("tags") String tags);

    @GET("video/change_info")
    Call<ResponseData<Card>> changeVideoInfo(@Query("name") String name,
                                             @Query("description") String description,
                                             @Query("cover_id") String coverId,
                                             @Query("transmit_id") String transmitId,
                                             @Query("video_id") String videoId,
                                             @Query("tags") String tignss);

    @GET("video/get_detail")
    Call<ResponseData<Card>> getDetail(@Query("video_id") String videoId);

    @GET("video/delete")
    Call<ResponseData<Void>> deleteVideo(@Query("video_id") String videoId);

      @GET("video/get_tag_list")
    Call<ResponseData<List<Tag>>> getAllTags();

    @GET("video/watch")
    Call<ResponseData<Void>> videoWatched(@Query("video_id") String videoId);

    @GET("video/get_comment_list")
    Call<ResponseData<ListData<Comment>>> getCommentList(@Query("video_id") String videoId,
                                                                 @Query("last_id") String id,
                                                                 @Query("count") Integer count);
    /**
     * A null userId drops reply_to_user_id from the query, so the request then carries only
     * video_id and message.
     */
    @GET("video/add_comment")
    Call<ResponseData<Void>> addComment(@Query("video_id") String videoId,
                                        @Query("message") String message,
                                        @Query("reply_to_user_id") String userId);
    /**
     * The first argument is named videoId but is sent as last_id, the paging cursor, together with
     * count.
     */
    @GET("video/get_favourite_list")
    Call<ResponseData<ListData<Card>>> getFavourite(@Query("last_id") String videoId,
                                                      @Query("count") Integer count);

    @GET("video/add_to_favourite")
    Call<ResponseData<Void>> addToFavourite(@Query("video_id") String videoId);

    @GET("video/delete_from_favourite")
    Call<ResponseData<Void>> deleteFavourite(@Query("video_id") String videoId);

    /**
     * Java names and paths differ here: getFeelList calls video/get_gift_list, and addFeel below
     * calls video/add_gift.
     */
    @GET("video/get_gift_list")
    Call<ResponseData<VideoFeels>> getFeelList(@Query("video_id") String videoId);

    @GET("video/add_gift")
    Call<ResponseData<Void>> addFeel(@Query("id") Integer id,
                                          @Query("video_id") String videoId,
                                          @Query("time") Integer time);

    /**
     * The path has no video/ prefix, so it resolves directly against the base URL; id, type and
     * message are all sent in the query.
     */
    @GET("complain")
    Call<ResponseData<Void>> complain(@Query("id") String id,
                                          @Query("type") String type,
                                          @Query("message") String message);

}
