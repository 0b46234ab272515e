/*
 * Declares the server calls for Retrofit: each is a form-encoded POST whose fields come from the
 * map and whose path is relative to the host that ApiConfig builds the service with. Calls typed
 * String get the raw body through the scalars converter that ApiConfig adds first; the others are
 * mapped from JSON by Gson. Each returns a cold Observable, so nothing is sent until it is
 * subscribed. getCode alone takes its path segment as an argument.
 */
package com.solrevo.chat.api;

import com.solrevo.chat.data.response.AnchorCheckResponse;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.data.response.SearchResponse;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.List;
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

    /**
     * The three logins by password, code and openid all answer with LoginResponse.
     */
    @FormUrlEncoded
    @POST("login/")
    Observable<LoginResponse> loginByPassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("codelogin/")
    Observable<LoginResponse> loginByCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("openidlogin/")
    Observable<LoginResponse> loginByOpenId(@FieldMap Map<String, String> param);

    /**
     * bindphone/ answers as plain text, unlike the three logins above, though its method is named
     * as one.
     */
    @FormUrlEncoded
    @POST("bindphone/")
    Observable<String> loginByPhone(@FieldMap Map<String, String> param);

    /**
     * MyApplication posts userid and category "userinfo" here and stores the answer's userinfo in
     * AppStore.
     */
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

    /**
     * checktext/ and checkimage/ answer as plain text, left unparsed here.
     */
    @FormUrlEncoded
    @POST("checktext/")
    Observable<String> checkText(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("checkimage/")
    Observable<String> checkImages(@FieldMap Map<String, String> param);


    // ---- posts and gifts ----

    @FormUrlEncoded
    @POST("dynamiclist/")
    Observable<DynamicBeanResponse> getDynamicList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("publish/")
    Observable<String> publish(@FieldMap Map<String, String> param);

    /** Undoes the search section's follow/ (friendid: the user followed). */
    @FormUrlEncoded
    @POST("unfollow/")
    Observable<String> unfollow(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("comment/")
    Observable<String> comment(@FieldMap Map<String, String> param);

    /**
     * Posts to reportdynamic/, a different path from reportUser's report/.
     */
    @FormUrlEncoded
    @POST("reportdynamic/")
    Observable<String> report(@FieldMap Map<String, String> param);

    /** Pays for and opens a post: the balance left, or "-1" when it is short. */
    @FormUrlEncoded
    @POST("viewdynamic/")
    Observable<String> viewDynamic(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("likedynamic/")
    Observable<String> like(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("deletedynamic/")
    Observable<String> deleteDynamic(@FieldMap Map<String, String> param);

    /** The gift list as JSON: {category: [GiftBean, ...], ...}. */
    @FormUrlEncoded
    @POST("giftlist/")
    Observable<String> getGiftList(@FieldMap Map<String, String> param);

    /** The balance left, or "-1" when it is short. */
    @FormUrlEncoded
    @POST("dynamicgift/")
    Observable<String> sendDynamicGift(@FieldMap Map<String, String> param);


    // ---- profile and photos ----

    @FormUrlEncoded
    @POST("homepage/")
    Observable<UserInfoResponse> getHomepage(@FieldMap Map<String, String> param);

    /** The balance left, or "-1" when it is short. */
    @FormUrlEncoded
    @POST("sendgift/")
    Observable<String> sendGift(@FieldMap Map<String, String> param);

    /**
     * getPhotos and uploadPhotos both parse into PhotoResponse, so an upload answers with a photo
     * list.
     */
    @FormUrlEncoded
    @POST("photolist/")
    Observable<PhotoResponse> getPhotos(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("uploadphoto/")
    Observable<PhotoResponse> uploadPhotos(@FieldMap Map<String, String> param);

    /**
     * delphoto/ and the other photo calls below answer as plain text.
     */
    @FormUrlEncoded
    @POST("delphoto/")
    Observable<String> deletePhotos(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("photoprice/")
    Observable<String> setPhotoPrice(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("unlockphoto/")
    Observable<String> unlockPhoto(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("blacklist/")
    Observable<String> addBlacklist(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("report/")
    Observable<String> reportUser(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("share/")
    Observable<String> share(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("cardphrases/")
    Observable<String> getCardPhrases(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("ability/")
    Observable<String> getAbilities(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("channel/")
    Observable<String> updateChannel(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("editinfo/")
    Observable<String> editInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("realauth/")
    Observable<String> realAuth(@FieldMap Map<String, String> param);


    // ---- search ----

    @FormUrlEncoded
    @POST("search/")
    Observable<SearchResponse> search(@FieldMap Map<String, String> param);

    /**
     * follow/ is undone by unfollow/ in the posts section above.
     */
    @FormUrlEncoded
    @POST("follow/")
    Observable<String> follow(@FieldMap Map<String, String> param);

    // ---- own-account screens ----

    @FormUrlEncoded
    @POST("settings/")
    Observable<String> getSettings(@FieldMap Map<String, String> param);

    /**
     * The settings updates from here to setprice/ answer as plain text.
     */
    @FormUrlEncoded
    @POST("nodisturb/")
    Observable<String> updateNoDisturb(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("hidesetting/")
    Observable<String> updateHideSettings(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("gifthide/")
    Observable<String> updateGiftHide(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("setprice/")
    Observable<String> updatePrice(@FieldMap Map<String, String> param);

    /**
     * anchorcheck/ parses into AnchorCheckResponse, whose four fields hold "1" for each step of
     * the application that is done.
     */
    @FormUrlEncoded
    @POST("anchorcheck/")
    Observable<AnchorCheckResponse> checkAnchor(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("applyanchor/")
    Observable<String> applyAnchor(@FieldMap Map<String, String> param);

    /**
     * The only call typed as a list: Gson reads the answer as a top-level JSON array of user info
     * beans.
     */
    @FormUrlEncoded
    @POST("myblacklist/")
    Observable<List<UserInfoResponse.UserinfoBean>> getBlacklist(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("unblock/")
    Observable<String> removeBlacklist(@FieldMap Map<String, String> param);

    /**
     * mygift/ parses into UserInfoResponse, the same type as userinfo/ and homepage/.
     */
    @FormUrlEncoded
    @POST("mygift/")
    Observable<UserInfoResponse> getGifts(@FieldMap Map<String, String> param);


    // ---- main screen ----

    @FormUrlEncoded
    @POST("newlist/")
    Observable<HomeNewerResponse> getNewers(@FieldMap Map<String, String> param);

    /**
     * newlist/ and followlist/ share HomeNewerResponse, the page type that also holds follow and
     * fans lists.
     */
    @FormUrlEncoded
    @POST("followlist/")
    Observable<HomeNewerResponse> getFollows(@FieldMap Map<String, String> param);

}
