/*
 * Retrofit GET on whatever absolute URL the caller passes, returning the raw body.
 */
package com.selnevo.support.framework.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RemoteService {
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String url);
}
