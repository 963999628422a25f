/*
 * Asks the upload7/get_token endpoint for a QiniuToken of the given type, returned inside
 * ResponseData once the Call is run.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.QiniuToken;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QiniuUploadService {
    @GET("upload7/get_token")
    Call<ResponseData<QiniuToken>> getToken(@Query("type") String type);
}
