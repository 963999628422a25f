/*
 * Declares the account endpoints as a Retrofit interface; each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. POST methods marked FormUrlEncoded
 * send their Field values in a form body, while GET methods put their arguments in the query
 * string. Retrofit leaves out any Query or Field whose argument is null, so a caller can pass only
 * one of phone or mail.
 */
package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.User;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    @FormUrlEncoded
    @POST("account/login")
    Call<ResponseData<User>> login(@Field("phone") String phone,
                                   @Field("mail") String mail,
                                   @Field("password") String password);

    @GET("account/send_verify_code")
    Call<ResponseData<Void>> sendVerifyCode(@Query("phone") String phone, @Query("mail") String mail, @Query("type") Integer type,@Query("debug") Integer debug);

    @GET("account/test_verify_code")
    Call<ResponseData<Void>> checkVerifyCode(@Query("phone") String phone, @Query("mail") String mail, @Query("verify_code") String verifyCode,@Query("type") Integer type);

    @FormUrlEncoded
    @POST("account/sign_up")
    Call<ResponseData<User>> signUp(@Field("phone") String phone, @Field("password") String password, @Field("verify_code") String verifyCode);

    @FormUrlEncoded
    @POST("account/reset_password")
    Call<ResponseData<Void>> resetPassword(@Field("phone") String phone, @Field("mail") String mail, @Field("password") String password, @Field("verify_code") String verifyCode);

    @GET("account/logout")
    Call<ResponseData<Void>> logout();

    @GET("account/third_party_login")
    Call<ResponseData<User>> thirdPartyLogin(@Query("type") String type, @Query("openid") String openid, @Query("token") String token);

    @FormUrlEncoded
    @POST("account/update_password")
    Call<ResponseData<Void>> updatePassword(@Field("password") String password, @Field("old_password") String oldPassword);

    /**
     * Posts to the same account/sign_up path as signUp, but sends mail instead of phone and has no
     * verify_code field.
     */
    @FormUrlEncoded
    @POST("account/sign_up")
    Call<ResponseData<User>> signUpByMail(@Field("mail") String mail, @Field("password") String password);
}
