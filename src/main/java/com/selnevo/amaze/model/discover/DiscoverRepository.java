/*
 * Loads discover data, a channel's play list and the discover list, through a Retrofit
 * DiscoverService. It is a lazily created singleton that passes each response to the caller's
 * ResultListener, with no local caching.
 */
package com.selnevo.amaze.model.discover;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.DiscoverList;
import com.selnevo.amaze.model.models.PlayList;
import com.selnevo.amaze.service.DiscoverService;
import com.selnevo.support.framework.network.HttpUtils;

public class DiscoverRepository {
    private static volatile DiscoverRepository instance;

    private DiscoverService discoverService;

    public static DiscoverRepository getInstance() {
        if (instance == null) {
            synchronized (DiscoverRepository.class) {
                if (instance == null) {
                    instance = new DiscoverRepository();
                }
            }
        }
        return instance;
    }

    private DiscoverRepository() {
        // Built once for the singleton's lifetime against a fixed base URL.
        discoverService = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.videoapp.example/")
                .build()
                .create(DiscoverService.class);
    }

    /**
     * The request runs asynchronously, and the result or error arrives through ForwardingCallback.
     */
    public void loadPlayList(String channelId, HttpUtils.ResultListener<PlayList> resultListener) {
        discoverService.getPlayList(channelId).enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }

    /**
     * Takes no arguments and, like loadPlayList, hands the response straight to the listener.
     */
    public void loadDiscoverList(HttpUtils.ResultListener<DiscoverList> resultListener) {
        discoverService.getDiscoverList()
                .enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }
}
