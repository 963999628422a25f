/*
 * Declares a segmented video upload: initUpload reports the file size, segment count and mime
 * type, and upload then sends one segment per call.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.SequenceInfo;
import com.selnevo.amaze.model.models.UploadInfo;
import com.selnevo.support.framework.model.ResponseData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadVideoService {
    @GET("video/init_upload")
    Call<ResponseData<UploadInfo>> initUpload(@Query("file_size") Long fileSize,
                                       @Query("segment_count") Integer segmentCount,
                                       @Query("mime_type") String mimeType);

    /**
     * The file part goes in the multipart body while the other values ride in the URL query. Start
     * and end give the segment's byte range, sequence gives its number, and md5sum carries a
     * checksum of it.
     */
    @Multipart
    @POST("video/upload")
    Call<ResponseData<SequenceInfo>> upload(@Query("transmit_id") String transmitId,
                                            @Query("sequence") Integer sequence,
                                            @Query("md5sum") String md5sum,
                                            @Query("start") Long start,
                                            @Query("end") Long end,
                                            @Part MultipartBody.Part file);
}
