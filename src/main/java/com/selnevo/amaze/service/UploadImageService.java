/*
 * Sends one image as a multipart POST to image/upload. The caller builds the MultipartBody.Part,
 * and the reply is parsed as a TagModel.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.module.upload.tag.TagModel;
import com.selnevo.support.framework.model.ResponseData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadImageService {
    @Multipart
    @POST("image/upload")
    Call<ResponseData<TagModel>> upload(@Part MultipartBody.Part file);
}
