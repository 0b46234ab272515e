package com.solrevo.chat.api;

import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The server's paths: every call is a form-encoded POST.
 */
public interface ApiService {

    // ---- login, registration, profile completion ----

    @FormUrlEncoded
    @POST("{code}/")
    Observable<String> getCode(@Path("code") String code, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("login/")
    Observable<LoginResponse> loginByPassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("codelogin/")
    Observable<LoginResponse> loginByCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("openidlogin/")
    Observable<LoginResponse> loginByOpenId(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("bindphone/")
    Observable<String> loginByPhone(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("userinfo/")
    Observable<UserInfoResponse> getUserInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("findpwd/")
    Observable<String> findPassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("checkname/")
    Observable<String> checkNickname(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("complete/")
    Observable<String> completeInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("checktext/")
    Observable<String> checkText(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("checkimage/")
    Observable<String> checkImages(@FieldMap Map<String, String> param);


    // ---- posts and gifts ----


    // ---- profile and photos ----


    // ---- search ----


    // ---- own-account screens ----


    // ---- chat ----


    // ---- main screen ----

    @FormUrlEncoded
    @POST("newlist/")
    Observable<HomeNewerResponse> getNewers(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("followlist/")
    Observable<HomeNewerResponse> getFollows(@FieldMap Map<String, String> param);

}
