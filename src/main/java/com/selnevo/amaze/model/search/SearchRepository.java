/*
 * A lazily created singleton for search, sending suggestion, hot-list, video-search and
 * user-search requests through a Retrofit SearchService. Every method enqueues an asynchronous
 * call and forwards its result to the listener. Only suggestions keep state. The call in flight is
 * remembered, so each new keyword cancels the previous request before sending its own.
 */
package com.selnevo.amaze.model.search;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Hot;
import com.selnevo.amaze.model.models.SearchResult;
import com.selnevo.amaze.model.models.Suggestion;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.service.SearchService;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 搜索数据查询
 */

public class SearchRepository {
    /**
     * Last suggestion call sent, shared by all callers of the singleton.
     */
    private Call<ResponseData<Suggestion>> suggestCall;
    private SearchService service;
    private static volatile SearchRepository instance = null;

    public static SearchRepository getInstance() {
        if(null == instance) {
            synchronized (SearchRepository.class) {
                if(null == instance) {
                    instance = new SearchRepository();
                }
            }
        }
        return instance;
    }

    private SearchRepository() {
        this.service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.backend.example/")
                .build().create(SearchService.class);
    }

    public void querySuggest(String keyWord, final HttpUtils.ResultListener<Suggestion> listener) {
        // Cancels the earlier call only when it exists and is not already cancelled; cancelling a
        // call that has already finished has no effect.
        if(null != suggestCall && !suggestCall.isCanceled()) {
            suggestCall.cancel();
        }
        suggestCall = service.querySuggest(keyWord);
        suggestCall.enqueue(new Callbacks.ForwardingCallback<Suggestion>(listener));
    }

    public void queryHotList(final HttpUtils.ResultListener<List<Hot>> listener) {
        service.queryHotList().enqueue(new Callbacks.ForwardingCallback<List<Hot>>(listener));
    }

    public void searchVideos(String keyword, String lastId, final HttpUtils.ResultListener<SearchResult<Card>> listener) {
        // The "video" type string and a page size of 20 are fixed; lastId pages through the
        // results.
        service.searchVideo(keyword, "video", lastId, 20)
                .enqueue(new Callbacks.ForwardingCallback<SearchResult<Card>>(listener));
    }

    public void searchUsers(String keyword, String lastId, final HttpUtils.ResultListener<SearchResult<UserInfo>> listener) {
        // Same request shape as searchVideos, with type "user" and UserInfo results.
        service.searchUser(keyword, "user", lastId, 20)
                .enqueue(new Callbacks.ForwardingCallback<SearchResult<UserInfo>>(listener));
    }
}
