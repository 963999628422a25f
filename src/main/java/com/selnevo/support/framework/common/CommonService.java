/*
 * Retrofit endpoints for common data, each wrapped in ResponseData: a guid lookup sent with the
 * imei query parameter, and the server's Unix time.
 */
package com.selnevo.support.framework.common;

import com.selnevo.support.framework.model.GUid;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.model.UnixTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonService {

    @GET("common/get_guid")
    Call<ResponseData<GUid>> getGUid(@Query("imei") String imei);

    @GET("common/get_time")
    Call<ResponseData<UnixTime>> getTime();
}
