package com.selnevo.amaze.service;

import com.selnevo.amaze.model.models.User;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountService {
    @GET("account/login")
    Call<ResponseData<User>> login(@Query("phone") String phone,
                                   @Query("mail") String mail,
                                   @Query("password") String password);

    @GET("account/send_verify_code")
    Call<ResponseData<Void>> sendVerifyCode(@Query("phone") String phone, @Query("mail") String mail, @Query("type") Integer type,@Query("debug") Integer debug);

    @GET("account/test_verify_code")
    Call<ResponseData<Void>> checkVerifyCode(@Query("phone") String phone, @Query("mail") String mail, @Query("verify_code") String verifyCode,@Query("type") Integer type);

    @GET("account/sign_up")
    Call<ResponseData<User>> signUp(@Query("phone") String phone, @Query("password") String password, @Query("verify_code") String verifyCode);

    @GET("account/reset_password")
    Call<ResponseData<Void>> resetPassword(@Query("phone") String phone, @Query("mail") String mail, @Query("password") String password, @Query("verify_code") String verifyCode);

    @GET("account/logout")
    Call<ResponseData<Void>> logout();

    @GET("account/third_party_login")
    Call<ResponseData<User>> thirdPartyLogin(@Query("type") String type, @Query("openid") String openid, @Query("token") String token);

    @GET("account/update_password")
    Call<ResponseData<Void>> updatePassword(@Query("password") String password, @Query("old_password") String oldPassword);

    @GET("account/sign_up")
    Call<ResponseData<User>> signUpByMail(@Query("mail") String mail, @Query("password") String password);
}
