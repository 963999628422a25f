/*
 * Fetches ranking card lists through a Retrofit RankService, built once in the private constructor
 * of this lazily created singleton.
 */
package com.selnevo.amaze.model.cards;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.service.RankService;
import com.selnevo.support.framework.network.HttpUtils;

public class RankRepository {

    private RankService rankService;

    private static volatile RankRepository instance;

    public static RankRepository getInstance() {
        if (instance == null) {
            synchronized (RankRepository.class) {
                if (instance == null) {
                    instance = new RankRepository();
                }
            }
        }
        return instance;
    }

    private RankRepository() {
        rankService = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.videoapp.example/")
                .build()
                .create(RankService.class);
    }

    public void loadRankList(String channel, String time, HttpUtils.ResultListener<ListData<Card>> resultListener) {
        // Always sends a fixed 10 as the second argument; the result, or the error, goes to
        // resultListener through ForwardingCallback.
        rankService.getRankList(channel, 10, time)
                .enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }
}
