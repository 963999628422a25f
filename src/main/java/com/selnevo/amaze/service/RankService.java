/*
 * Declares the single rank/get_card_list call, which pages cards by last_id and count and narrows
 * them by type; null arguments are left out of the query.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RankService {
    @GET("rank/get_card_list")
    Call<ResponseData<ListData<Card>>> getRankList(@Query("last_id") String lastId,
                                                   @Query("count")Integer count,
                                                   @Query("type")String type);


}
