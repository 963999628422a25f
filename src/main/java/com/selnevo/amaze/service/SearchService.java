/*
 * Retrofit declarations for search: a hot list, suggestions for a word, and card searches.
 * searchVideo and searchUser hit the same search/get_card_list path with the same keys and differ
 * only in the reply type, Card or UserInfo. The type argument therefore has to select results that
 * fit the method called.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Hot;
import com.selnevo.amaze.model.models.SearchResult;
import com.selnevo.amaze.model.models.Suggestion;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @GET("search/get_hot_list")
    Call<ResponseData<List<Hot>>> queryHotList();

    @GET("search/get_suggest_list")
    Call<ResponseData<Suggestion>> querySuggest(@Query("word") String word);

    @GET("search/get_card_list")
    Call<ResponseData<SearchResult<Card>>> searchVideo(@Query("word") String word
            , @Query("type") String type, @Query("last_id") String id, @Query("count") Integer count);

    @GET("search/get_card_list")
    Call<ResponseData<SearchResult<UserInfo>>> searchUser(@Query("word") String word
            , @Query("type") String type, @Query("last_id") String id, @Query("count") Integer count);

}
