/*
 * Sends feedback as a GET, so the mail and message travel in the URL query string rather than in a
 * body.
 */
package com.selnevo.amaze.service;

import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeedbackService {
    @GET("feedback/send")
    Call<ResponseData<Void>> send(@Query("mail") String mail, @Query("message") String message);
}
