package com.selnevo.support.framework.statistics.service;

import com.selnevo.support.framework.model.ResponseData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface StatisticsService {

    /**
     * logs is the gzipped JSON array of entries; topic names the app they belong to.
     */
    @Multipart
    @POST("log/upload")
    Call<ResponseData<Void>> uploadLogs(@Query("topic") String topic, @Part MultipartBody.Part logs);
}
