/*
 * Provides the app's video backend calls through one lazily created singleton that owns a
 * Retrofit-built VideoService. Each public method passes its arguments to one service call and
 * enqueues it asynchronously, wrapping the caller's HttpUtils.ResultListener in a
 * Callbacks.ForwardingCallback. loadDetailSync is the exception: it blocks the calling thread and
 * returns the result directly. The paged list loads send a fixed page size of 20 along with the
 * caller's lastId.
 */
package com.selnevo.amaze.model.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tag;
import com.selnevo.amaze.model.models.VideoFeels;
import com.selnevo.amaze.service.VideoService;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.network.HttpUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class VideoRepository {
    /**
     * Must stay volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile VideoRepository instance;

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static VideoRepository getInstance() {
        if (instance == null) {
            synchronized (VideoRepository.class) {
                if (instance == null) {
                    instance = new VideoRepository();
                }
            }
        }
        return instance;
    }

    private VideoService service;

    /**
     * Private, so the service is built once per process, from the app's shared Retrofit builder
     * with a fixed base URL.
     */
    private VideoRepository() {
        service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://backend.video-app.example/")
                .build()
                .create(VideoService.class);
    }

    /**
     * lastId and a page size of 20 are passed unchanged to the service, and the result arrives
     * later on the listener.
     */
    public void loadComments(String videoId, String lastId, HttpUtils.ResultListener<ListData<Comment>> listener) {
        service.getCommentList(videoId, lastId, 20).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void addComment(String videoId, String content, String replyTo, HttpUtils.ResultListener<Void> listener) {
        service.addComment(videoId, content, replyTo).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void addToFavourite(String videoId, @Nullable final HttpUtils.ResultListener<Void> listener) {
        service.addToFavourite(videoId).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void loadFavourites(String lastId, HttpUtils.ResultListener<ListData<Card>> listener) {
        service.getFavourite(lastId, 20).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void deleteFavourite(String leappId, @Nullable final HttpUtils.ResultListener<Void> listener) {
        service.deleteFavourite(leappId).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void deleteVideo(String leappId, @Nullable final HttpUtils.ResultListener<Void> listener) {
        service.deleteVideo(leappId).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void loadAllTags(@Nullable HttpUtils.ResultListener<List<Tag>> listener) {
        service.getAllTags().enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void uploadVideoInfo(String title, String description, String duration, String coverUrl, String url, @Nullable HttpUtils.ResultListener<Card> listener) {
        // Only the title has its line breaks trimmed; the description goes through as given.
        title = StringUtils.trimLineBreaks(title);

        // The service takes coverUrl before duration, which differs from this method's parameter
        // order, so keep the two aligned when editing.
        service.setUploadInfo(title, description, coverUrl, duration, url).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    /**
     * Runs the request synchronously on the calling thread, so on Android it must not be called
     * from the main thread. It returns null on an IOException, a missing response or body, or any
     * code other than 0, so callers can't tell these cases apart. For example, code 0 returns the
     * body's Card, while code 1 returns null.
     */
    public Card loadDetailSync(String api) {
        try {
            Response<ResponseData<Card>> response = service.getDetail(api).execute();
            if (response == null || response.body() == null || response.body().getCode() != 0) {
                return null;
            }
            return response.body().getData();
        } catch (IOException e) {
            return null;
        }
    }

    public void loadDetail(String api, @Nullable final HttpUtils.ResultListener<Card> listener) {
        service.getDetail(api).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void loadFeelList(@NonNull String videoId, @Nullable HttpUtils.ResultListener<VideoFeels> listener) {
        service.getFeelList(videoId).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    /**
     * Fire-and-forget: no listener is given, so neither success nor failure reaches the caller.
     */
    public void markWatched(@NonNull String api) {
        service.videoWatched(api).enqueue(new Callbacks.ForwardingCallback<>(null));
    }

    public void addFeel(int feelId, String videoId, int count, final HttpUtils.ResultListener<Void> listener) {
        service.addFeel(feelId, videoId, count).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }
}
