/*
 * A singleton wrapper around a Retrofit-built UserService for user video, following and fan lists,
 * and for follow actions. Paged lists are enqueued with a fixed page size of 20 through a
 * Callbacks.ForwardingCallback. follow and unfollow use their own callback instead: it calls the
 * optional listener and, on success only, asks ChannelRepository to refresh the user's channels.
 * Null listeners are guarded explicitly there.
 */
package com.selnevo.amaze.model.user;

import android.support.annotation.Nullable;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.service.UserService;
import com.selnevo.support.framework.network.HttpUtils;

public class UserRepository {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile UserRepository instance;

    /**
     * The outer check skips locking after creation, and the inner check stops a second
     * construction by a thread that waited on the lock.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new UserRepository();
                }
            }
        }
        return instance;
    }

    private UserService service;

    /**
     * Private constructor; the service is built once from the shared Retrofit builder with a fixed
     * base URL.
     */
    private UserRepository() {
        service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://backend.video-app.example/")
                .build()
                .create(UserService.class);
    }

    /**
     * leappId selects the user, and lastId with a size of 20 is passed unchanged to the service.
     */
    public void loadVideoList(String leappId, String lastId, HttpUtils.ResultListener<ListData<Card>> listener) {
        service.getVideoList(leappId, lastId, 20).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void loadFollowingList(String leappId, String lastId, HttpUtils.ResultListener<ListData<UserInfo>> listener) {
        service.getFollowingList(leappId, lastId, 20).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    public void loadFansList(String leappId, String lastId, HttpUtils.ResultListener<ListData<UserInfo>> listener) {
        service.getFansList(leappId, lastId, 20).enqueue(new Callbacks.ForwardingCallback<>(listener));
    }

    /**
     * The listener may be null, so each callback path checks it before use.
     */
    public void follow(String target, @Nullable final HttpUtils.ResultListener<Void> listener) {
        service.follow(target).enqueue(new Callbacks.BaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                // Runs after the listener is notified and even when no listener was given.
                // Failures skip it, so channels refresh only after a successful follow.
                ChannelRepository.getInstance().refreshMyChannels();
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public void unfollow(String target, @Nullable final HttpUtils.ResultListener<Void> listener) {
        service.unfollow(target).enqueue(new Callbacks.BaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                // Mirrors follow: the channel refresh happens only on success, after the listener.
                ChannelRepository.getInstance().refreshMyChannels();
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }
}
