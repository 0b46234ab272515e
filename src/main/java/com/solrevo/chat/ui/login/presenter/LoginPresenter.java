/*
 * Runs the login screen's network flows: requesting SMS codes, logging in by password, by SMS code
 * or by third-party open id, binding a phone, and resetting a password. Each flow is an RxJava
 * chain that does its network work on the io scheduler and reports to the attached LoginView on
 * the Android main thread. The three login flows follow the same sequence. They store the
 * LoginResponse fields in SharedPreferences, decrypt the keyword list with the returned token, and
 * connect RongIM with the IM token. After connecting, they fetch and store the user profile and
 * only then call view.onSucceeded. State is shared through PrefHelper preferences and the
 * UserSession and AppStore singletons, not through fields. requestSmsCode, loginByPassword and
 * loginByOpenId write the login_cudtime timestamp, which loginByUserCode, loginByPhone and
 * findPassword read back to sign their requests.
 */
package com.solrevo.chat.ui.login.presenter;

import android.content.SharedPreferences;
import android.net.Uri;

import com.solrevo.chat.AppStore;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.login.view.LoginView;
import com.solrevo.chat.util.LogUtil;
import com.solrevo.chat.util.SignUtil;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own. The view and addDisposable used throughout come from
 * BasePresenter<LoginView>, and every subscription started here, nested ones included, is passed
 * to addDisposable in its onSubscribed callback.
 */
public class LoginPresenter extends BasePresenter<LoginView> {


    /**
     * 获取验证码
     */
    public void requestSmsCode(int type, String phone, String udid) {
        // Requests an SMS code. The phone is kept in UserSession, and a new timestamp is created
        // to sign this request.
        UserSession.getInstance().setLoginPhone(phone);
        String cudTime = TimeUtil.now();
        // The timestamp is persisted because loginByUserCode, loginByPhone and findPassword sign
        // with the stored value instead of making their own. If loginByPassword or loginByOpenId
        // runs before them, those calls replace it with a newer timestamp.
        PrefHelper.saveString("login_cudtime", cudTime);

        // code becomes the endpoint name passed to getCode, and signText is the input that
        // SignUtil.sign turns into the sig parameter.
        String code = "";
        String signText = "";
        // type picks the endpoint: 0 gives regcode, 1 gives findcode, 2 gives bindcode, and any
        // other value, such as 5 or -1, falls back to regcode. Every branch builds signText the
        // same way, as phone, then the fixed literal, then the timestamp, so only the endpoint
        // name varies with type.
        switch (type) {
            case 0:
                code = "regcode";
                // For a phone p and timestamp t, the signed text is p, then the literal, then t,
                // joined without separators.
                signText = phone + "<SMS_SIGN_SALT>" + cudTime;
                break;
            case 1:
                code = "findcode";
                signText = phone + "<SMS_SIGN_SALT>" + cudTime;
                break;
            case 2:
                code = "bindcode";
                signText = phone + "<SMS_SIGN_SALT>" + cudTime;
                break;
            default:
                code = "regcode";
                signText = phone + "<SMS_SIGN_SALT>" + cudTime;
                break;
        }

        // The request carries the phone as user, the device id as udid and the signature as sig.
        // The timestamp itself is not among the parameters; only its signed form is sent.
        Map<String, String> param = new HashMap<>();
        param.put("user", phone);
        param.put("udid", udid);
        param.put("sig", SignUtil.sign(signText));

        // subscribeOn moves the network call to the io scheduler, and observeOn delivers every
        // callback below on the Android main thread, so the view methods are called from the UI
        // thread.
        ApiConfig.getInstance().getCode(code, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        // Passes the subscription to the base class through addDisposable so it is
                        // held with the presenter's other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        // The response string is not read. Success only tells the view that a code
                        // was sent, with a fixed message.
                        view.showCodeSent("获取成功");
                    }

                    @Override
                    protected void onError(String error) {
                        // The error already arrives as a String from ApiObserver and is passed to
                        // the view unchanged.
                        view.showError(error);
                    }

                    // No loading indicator is shown for this request, so onFinish and onFinally
                    // have nothing to undo.
                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }

    /**
     * 密码登录
     */
    public void loginByPassword(String phone, String pwd) {
        // Password login. The phone goes to UserSession, and the password is encoded from the
        // bytes of pwd in the platform default charset, so pwd must not be null. Unlike the
        // code-based flows, no sig parameter is sent.
        UserSession.getInstance().setLoginPhone(phone);
        String passWord = SignUtil.encode(pwd.getBytes());
        // This replaces any login_cudtime left by requestSmsCode, so a later loginByUserCode signs
        // with this newer value.
        PrefHelper.saveString("login_cudtime", TimeUtil.now());

        // Only two parameters are sent, the phone as user and the encoded password as upwd; there
        // is no device id, location or signature.
        Map<String, String> param = new HashMap<>();
        param.put("user", phone);
        param.put("upwd", passWord);

        ApiConfig.getInstance().loginByPassword(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LoginResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        // showLoading runs as the request starts and is paired with hideLoading in
                        // onFinish.
                        view.showLoading();
                        addDisposable(d);
                    }

                    @Override
                    protected void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    protected void onSuccess(LoginResponse loginResponse) {
                        //保存用户信息
                        SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                        // All login response fields go into one editor and are written together by
                        // the commit further down. loginByUserCode and loginByOpenId write the
                        // same keys, so whichever login succeeded last determines what is stored.
                        editor.putString("isfull", loginResponse.getIsfull());
                        editor.putString("isbind", loginResponse.getIsbind());
                        editor.putString("httpid", loginResponse.getUsers());
                        editor.putString("Token", loginResponse.getToken());
                        // The IM user id carries a heihei prefix. replace removes every
                        // occurrence, so heihei1024 becomes 1024. That bare id is stored as userid
                        // and later sent to getUserInfo. getImuserid must return a non-null value
                        // here.
                        String userid = loginResponse.getImuserid().replace("heihei", "");

                        editor.putString("userid", userid);
                        // login_id first holds the full prefixed IM id from the response.
                        // onConnected overwrites it with the id that RongIM reports.
                        editor.putString("login_id", loginResponse.getImuserid());//IM id
                        editor.putString("imchat", loginResponse.getImChat());
                        // kucool and wxappid come from the nested system block of the response, as
                        // do all the remaining values up to the keyword list.
                        editor.putString("kucool", loginResponse.getSystem().getKucool());
                        editor.putString("wxappid", loginResponse.getSystem().getWxappid());
                        // BROKERAGE is the only value stored as an int. moneyrate, freechat and
                        // chatrate are turned into their text form by concatenating an empty
                        // string, so a rate of 0.5 is stored as the string 0.5.
                        editor.putInt("BROKERAGE", loginResponse.getSystem().getBrokerage());
                        editor.putString("moneyrate", loginResponse.getSystem().getMoneyrate()+"");
                        editor.putString("freechat",loginResponse.getSystem().getFreechat()+"");
                        editor.putString("chatrate",loginResponse.getSystem().getChatrate()+"");
                        editor.putString("chattips",loginResponse.getSystem().getChattips());

                        // letitbe is stored as true only when the server sends exactly "0". A null
                        // value or any other string, such as "1", stores false.
                        if(loginResponse.getSystem().getLetitbe()!=null && loginResponse.getSystem().getLetitbe().equals("0")){
                            editor.putBoolean("letitbe",true);
                        }else{
                            editor.putBoolean("letitbe", false);
                        }

                        // A checkkey with status "0" sets ischeck to true and saves its five
                        // values. Any other status, or no checkkey at all, sets ischeck to false
                        // and leaves previously saved secretid, secretkey, business ids and
                        // newstatus as they were.
                        LoginResponse.CheckkeyBean checkkey=loginResponse.getSystem().getCheckkey();
                        if(checkkey!=null){
                            if(checkkey.getStatus().equals("0")){
                                editor.putBoolean("ischeck", true);
                                // These five values are written through PrefHelper.saveString
                                // instead of the open editor, so they are stored separately from
                                // the commit below.
                                PrefHelper.saveString("secretid",checkkey.getSecretid());
                                PrefHelper.saveString("secretkey",checkkey.getSecretkey());
                                PrefHelper.saveString("businessid_image",checkkey.getImageid());
                                PrefHelper.saveString("businessid_text",checkkey.getTextid());
                                PrefHelper.saveString("newstatus",checkkey.getNewstatus());

                            }else{
                                editor.putBoolean("ischeck", false);//记录是否要审核
                            }
                        }else{
                            editor.putBoolean("ischeck", false);//记录是否要审核
                        }

                        // update_version is always written, and it is an empty string when the
                        // update block or its version is missing. update_url, update_message,
                        // update_force and update_mode are written only when non-empty, so an
                        // earlier value for any of those keys stays otherwise.
                        if(loginResponse.getUpdate()!=null){
                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getVersion())){
                                editor.putString("update_version", loginResponse.getUpdate().getVersion());//更新版本
                            }else{
                                editor.putString("update_version", "");//更新版本
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getUrl())){
                                editor.putString("update_url", loginResponse.getUpdate().getUrl());//更新地址
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMessage())){
                                editor.putString("update_message", loginResponse.getUpdate().getMessage());//更新说明
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getForce())){
                                editor.putString("update_force", loginResponse.getUpdate().getForce());//是否强制更新
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMode())){
                                editor.putString("update_mode", loginResponse.getUpdate().getMode());//更新模式
                            }
                        }else{
                            editor.putString("update_version", "");//更新版本
                        }

                        // commit writes synchronously. It must run before the keyword step,
                        // because the decryption key there is read back from the Token preference
                        // just put into this editor.
                        editor.commit();

                        //解密并保存关键词
                        String words = loginResponse.getSystem().getKeywords();
                        if (words != null) {
                            // The keyword list arrives encrypted and is decrypted with the login
                            // token as key. A null or empty result skips the store step, so
                            // AppStore's keyword list is not replaced.
                            String result = SignUtil.decrypt(words, PrefHelper.getString("Token"));
                            if (!StringUtil.isEmpty(result)) {
                                // Keywords are separated by #, so "abc#def#ghi" gives three
                                // entries. trim strips only the ends of the whole string, so
                                // spaces next to a # remain inside entries. A trailing # adds no
                                // empty entry, because String.split drops trailing empty strings.
                                String[] keyword = result.trim().split("#");
                                // Arrays.asList returns a fixed-size list backed by the array, and
                                // that list is what AppStore receives.
                                List<String> keywords = Arrays.asList(keyword);
                                AppStore.getInstance().saveKeywords(keywords);
                            }
                        }


                        // The IM token from the response opens the RongIM connection. The profile
                        // fetch and the final onSucceeded happen only inside this connection's
                        // success path.
                        String imtoken = loginResponse.getImtoken();
                        RongIM.connect(imtoken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                // Forwards the user id that RongIM reports to the helper below,
                                // which finishes the login.
                                onConnected(userId);
                            }

                            @Override
                            public void onTokenIncorrect() {
                                LogUtil.error("connect onTokenIncorrect");
                                // An invalid token ends the flow with an error message. The login
                                // fields committed above stay in preferences.
                                view.showError("IM连接错误");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // When the error code is null, a generic message is shown instead
                                // of a numeric code.
                                if (errorCode != null) {
                                    LogUtil.error("connect onError errorcode:" + errorCode.getValue());
                                    view.showError("connect onError code:" + errorCode.getValue());
                                }else{
                                    view.showError("IM连接错误");
                                }
                            }

                            // A plain method of this anonymous callback, not part of the RongIM
                            // callback interface. It runs only from onSuccess.
                            public void onConnected(String userId) {
                                //登录成功
                                UserSession.getInstance().setLoginToken(imtoken);
                                // After UserSession receives the IM token, login_id is overwritten
                                // with the id from RongIM and the exit flag is cleared. AppStore
                                // is cleared before the new profile is saved into it.
                                PrefHelper.saveString("login_id", userId);
                                PrefHelper.saveBoolean("exit", false);
                                AppStore.getInstance().clear();
                                //根据用户id获取个人信息
                                Map<String, String> map = new HashMap<>();
                                // userid is the prefix-stripped id captured from the enclosing
                                // onSuccess, and category selects the userinfo record.
                                map.put("userid", userid);
                                map.put("category", "userinfo");


                                // This nested request shows no loading indicator of its own, and
                                // its errors go straight to the view.
                                ApiConfig.getInstance().getUserInfo(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiObserver<UserInfoResponse>() {
                                            @Override
                                            protected void onSubscribed(Disposable d) {
                                                addDisposable(d);
                                            }

                                            @Override
                                            protected void onSuccess(UserInfoResponse userInfoResponse) {
                                                // The nickname and icon are read once and reused for
                                                // both RongIM entries and the preferences below.
                                                UserInfoResponse.UserinfoBean userInfoBean = userInfoResponse.getUserinfo();
                                                String nickName = userInfoBean.getNickname();
                                                String avatar = userInfoBean.getIcon();

                                                // RongIM receives two UserInfo objects. The current
                                                // user is given the id heihei plus the profile
                                                // userid, for example heihei1024. The cache entry is
                                                // keyed by the id that connect reported. Both
                                                // entries parse the icon string into a Uri.
                                                RongIM.getInstance().setCurrentUserInfo(new UserInfo("heihei" + userInfoBean.getUserid(), userInfoBean.getNickname(), Uri.parse(userInfoBean.getIcon())));
                                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickName, Uri.parse(avatar)));

                                                // The whole profile object is also kept in AppStore,
                                                // which was cleared a moment earlier in onConnected.
                                                AppStore.getInstance().saveUserInfo(userInfoBean);

                                                //保存信息
                                                SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                                                // Profile values go into a new editor. The avatar is
                                                // stored under the key login_aevter, spelled exactly
                                                // like that.
                                                editor.putString("login_nickname", nickName);
                                                editor.putString("login_aevter", avatar);
                                                editor.putString("sex", userInfoBean.getSex());
                                                editor.putString("Isauth", userInfoBean.getIsauth());
                                                // An Isvip of "0" means no membership. Any other
                                                // value is read as a comma-separated list of levels,
                                                // so "1,3" sets vip_blue and vip_gold, and unknown
                                                // entries such as "4" are skipped. The level flags
                                                // are only ever set to true here and never cleared,
                                                // so a flag stored by an earlier login stays true.
                                                if (userInfoBean.getIsvip().equals("0")) {
                                                    editor.putBoolean("Isvip", false);
                                                } else {
                                                    editor.putBoolean("Isvip", true);
                                                    String[] vips = userInfoBean.getIsvip().split(",");
                                                    for (String value : vips) {
                                                        switch (value) {
                                                            case "1":
                                                                editor.putBoolean("vip_blue", true);
                                                                break;
                                                            case "2":
                                                                editor.putBoolean("vip_violet", true);
                                                                break;
                                                            case "3":
                                                                editor.putBoolean("vip_gold", true);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }

                                                // These profile strings are copied unchanged, and
                                                // most keep the server's field names with a
                                                // capitalised first letter.
                                                editor.putString("vipexpired", userInfoBean.getVipexpired());
                                                editor.putString("Ispay", userInfoBean.getIspay());
                                                editor.putString("Age", userInfoBean.getAge());
                                                editor.putString("Height", userInfoBean.getHeight());
                                                editor.putString("Secretphoto", userInfoBean.getSecretphoto());
                                                editor.putString("Secretvideo", userInfoBean.getSecretvideo());
                                                editor.putString("Vorates", userInfoBean.getVorates());
                                                editor.putString("Vostatus", userInfoBean.getVostatus());
                                                editor.putString("Virates", userInfoBean.getVirates());
                                                editor.putString("Vistatus", userInfoBean.getVistatus());
                                                editor.putString("Txtstatus", userInfoBean.getTxtstatus());
                                                // The wealth value is stored under the key money.
                                                editor.putString("money", userInfoBean.getWealth());
                                                editor.putString("incom", userInfoBean.getIncom());
                                                editor.putString("point", userInfoBean.getPoint());

                                                // chatstatus and chatforbid are stored only as a
                                                // pair. If either one is null, both fall back to "0"
                                                // and an empty string.
                                                if (userInfoBean != null && userInfoBean.getChatstatus() != null && userInfoBean.getChatforbid() != null) {
                                                    editor.putString("chatstatus", userInfoBean.getChatstatus());
                                                    editor.putString("chatforbid", userInfoBean.getChatforbid());
                                                } else {
                                                    //没错误不处理，有问题容错处理
                                                    editor.putString("chatstatus", "0");
                                                    editor.putString("chatforbid", "");
                                                }
                                                // The anchor flag, ability id and gifthide are
                                                // copied as strings, and all of them go into the
                                                // same commit.
                                                editor.putString("anchor", userInfoBean.getIsanchor());

                                                editor.putString("abilityid",userInfoBean.getAbility());

                                                editor.putString("gifthide",userInfoBean.getGifthide());
                                                // The commit finishes before onSucceeded, so the
                                                // view can read the new profile from preferences.
                                                editor.commit();
                                                if (view != null) {
                                                    // The view receives the isfull flag committed from
                                                    // the login response, or "0" when no value is
                                                    // stored.
                                                    view.onSucceeded(PrefHelper.getStringOrDefault("isfull", "0"));
                                                }

                                            }

                                            @Override
                                            protected void onError(String error) {
                                                // A profile failure is reported, but the IM
                                                // connection and the stored login fields remain in
                                                // place.
                                                view.showError(error);
                                            }

                                            @Override
                                            protected void onFinish() {

                                            }

                                            @Override
                                            protected void onFinally() {

                                            }
                                        });


                            }
                        });


                    }

                    @Override
                    protected void onError(String error) {
                        // The login request itself failed, so no preferences have been written by
                        // this flow yet.
                        view.showError(error);
                    }

                    @Override
                    protected void onFinally() {
                    }
                });


    }


    /**
     * 快速登录
     */
    public void loginByUserCode(String udid, String phone, String pwd, String code) {
        // SMS-code login. The phone goes to UserSession, and city and coordinates come from stored
        // preferences. A missing city becomes an empty string, and missing coordinates become
        // "0$0".
        UserSession.getInstance().setLoginPhone(phone);
        String city = PrefHelper.getStringOrDefault("city", "");
        String lnglat = PrefHelper.getStringOrDefault("location","0$0");

        // The password is encoded exactly as in loginByPassword, so pwd must not be null.
        String passWord = SignUtil.encode(pwd.getBytes());
        // No new timestamp is made here. The stored login_cudtime is read back, so requestSmsCode
        // has to run first and no other timestamp-writing call may come in between.
        String cudTime = PrefHelper.getString("login_cudtime");
        // This literal differs from the one in requestSmsCode, so the two signatures differ even
        // for the same phone and timestamp.
        String sign = SignUtil.sign(phone + "<LOGIN_SIGN_SALT>"+ cudTime);

        // Seven parameters are sent: device id, city name as location, coordinates as lnglat,
        // phone, encoded password, SMS code, and signature.
        Map<String, String> param = new HashMap<>();
        param.put("udid", udid);
        param.put("location", city);
        param.put("lnglat", lnglat);
        param.put("user", phone);
        param.put("upwd", passWord);
        param.put("code", code);
        param.put("sig", sign);

        // No loading indicator is shown for this request. The callbacks below follow the password
        // flow.
        ApiConfig.getInstance().loginByCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LoginResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(LoginResponse loginResponse) {
                        //保存用户信息
                        SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                        // Stores the same login fields under the same keys as loginByPassword, and
                        // all of them are committed together below.
                        editor.putString("isfull", loginResponse.getIsfull());
                        editor.putString("isbind", loginResponse.getIsbind());
                        editor.putString("httpid", loginResponse.getUsers());
                        editor.putString("Token", loginResponse.getToken());


                        // The heihei prefix is stripped as before, so heihei2048 is stored as 2048
                        // and used later for the profile request.
                        String userid = loginResponse.getImuserid().replace("heihei", "");
                        editor.putString("userid", userid);
                        editor.putString("login_id", loginResponse.getImuserid());//IM id

                        editor.putString("imchat", loginResponse.getImChat());
                        editor.putString("kucool", loginResponse.getSystem().getKucool());
                        editor.putString("wxappid", loginResponse.getSystem().getWxappid());
                        // The same type conversions as in loginByPassword: BROKERAGE is an int,
                        // and the three rates are stored as strings.
                        editor.putInt("BROKERAGE", loginResponse.getSystem().getBrokerage());
                        editor.putString("moneyrate", loginResponse.getSystem().getMoneyrate()+"");
                        editor.putString("freechat",loginResponse.getSystem().getFreechat()+"");
                        editor.putString("chatrate",loginResponse.getSystem().getChatrate()+"");
                        editor.putString("chattips",loginResponse.getSystem().getChattips());

                        // letitbe is true only for an exact "0".
                        if(loginResponse.getSystem().getLetitbe()!=null && loginResponse.getSystem().getLetitbe().equals("0")){
                            editor.putBoolean("letitbe",true);
                        }else{
                            editor.putBoolean("letitbe", false);
                        }

                        // ischeck follows the same rule as in loginByPassword: true only for
                        // status "0", and only then are the five values saved through PrefHelper.
                        LoginResponse.CheckkeyBean checkkey=loginResponse.getSystem().getCheckkey();
                        if(checkkey!=null){
                            if(checkkey.getStatus().equals("0")){
                                editor.putBoolean("ischeck", true);
                                PrefHelper.saveString("secretid",checkkey.getSecretid());
                                PrefHelper.saveString("secretkey",checkkey.getSecretkey());
                                PrefHelper.saveString("businessid_image",checkkey.getImageid());
                                PrefHelper.saveString("businessid_text",checkkey.getTextid());
                                PrefHelper.saveString("newstatus",checkkey.getNewstatus());

                            }else{
                                editor.putBoolean("ischeck", false);//记录是否要审核
                            }
                        }else{
                            editor.putBoolean("ischeck", false);//记录是否要审核
                        }

                        // Only update_version is reset to an empty string; the other update keys
                        // keep their earlier values unless the response supplies them.
                        if(loginResponse.getUpdate()!=null){
                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getVersion())){
                                editor.putString("update_version", loginResponse.getUpdate().getVersion());//更新版本
                            }else{
                                editor.putString("update_version", "");//更新版本
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getUrl())){
                                editor.putString("update_url", loginResponse.getUpdate().getUrl());//更新地址
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMessage())){
                                editor.putString("update_message", loginResponse.getUpdate().getMessage());//更新说明
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getForce())){
                                editor.putString("update_force", loginResponse.getUpdate().getForce());//是否强制更新
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMode())){
                                editor.putString("update_mode", loginResponse.getUpdate().getMode());//更新模式
                            }
                        }else{
                            editor.putString("update_version", "");//更新版本
                        }



                        // The commit must come before decryption, because the key is read back
                        // from the Token preference.
                        editor.commit();
                        //解密并保存关键词
                        String words = loginResponse.getSystem().getKeywords();
                        if (words != null) {
                            // A null or empty decryption result leaves AppStore's keyword list
                            // unchanged.
                            String result = SignUtil.decrypt(words, PrefHelper.getString("Token"));
                            if (!StringUtil.isEmpty(result)) {
                                String[] keyword = result.trim().split("#");
                                List<String> keywords = Arrays.asList(keyword);
                                AppStore.getInstance().saveKeywords(keywords);
                            }
                        }


                        // Connecting to RongIM with this token gates everything that follows: the
                        // profile fetch, the profile preferences, and onSucceeded.
                        String imtoken = loginResponse.getImtoken();//融云IM的token
                        RongIM.connect(imtoken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                onConnected(userId);

                            }

                            @Override
                            public void onTokenIncorrect() {
                                LogUtil.error("connect onTokenIncorrect");
                                view.showError("IM连接错误");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // The numeric error value is logged and also shown to the user
                                // inside the message text.
                                LogUtil.error("connect onError errorcode:" + errorCode.getValue());
                                view.showError("connect onError errorcode:" + errorCode.getValue());
                            }

                            // Same sequence as the helper in loginByPassword. It stores the IM
                            // token in UserSession and the RongIM id as login_id, clears the exit
                            // flag and AppStore, then requests the profile.
                            private void onConnected(final String userId) {
                                //登录成功
                                UserSession.getInstance().setLoginToken(imtoken);
                                PrefHelper.saveString("login_id", userId);
                                PrefHelper.saveBoolean("exit", false);
                                AppStore.getInstance().clear();
                                //根据用户id获取个人信息
                                Map<String, String> map = new HashMap<>();
                                // The request uses the stripped id from the login response, not
                                // the RongIM user id.
                                map.put("userid", userid);
                                map.put("category", "userinfo");

                                ApiConfig.getInstance().getUserInfo(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiObserver<UserInfoResponse>() {
                                            @Override
                                            protected void onSubscribed(Disposable d) {
                                                addDisposable(d);
                                            }

                                            @Override
                                            protected void onSuccess(UserInfoResponse userInfoResponse) {

                                                // The profile is read from the userinfo block of the
                                                // response.
                                                UserInfoResponse.UserinfoBean userInfoBean = userInfoResponse.getUserinfo();
                                                String nickName = userInfoBean.getNickname();
                                                String avatar = userInfoBean.getIcon();

                                                // The current user id is rebuilt as heihei plus the
                                                // profile userid, while the cache entry uses the
                                                // connect id.
                                                RongIM.getInstance().setCurrentUserInfo(new UserInfo("heihei" + userInfoBean.getUserid(), userInfoBean.getNickname(), Uri.parse(userInfoBean.getIcon())));
                                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickName, Uri.parse(avatar)));

                                                AppStore.getInstance().saveUserInfo(userInfoBean);

                                                //保存信息
                                                SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                                                editor.putString("login_nickname", nickName);
                                                editor.putString("login_aevter", avatar);
                                                editor.putString("sex", userInfoBean.getSex());
                                                editor.putString("Isauth", userInfoBean.getIsauth());
                                                // The Isvip handling matches loginByPassword: "0"
                                                // clears only Isvip, and the levels 1, 2 and 3 set
                                                // the blue, violet and gold flags.
                                                if (userInfoBean.getIsvip().equals("0")) {
                                                    editor.putBoolean("Isvip", false);
                                                } else {
                                                    editor.putBoolean("Isvip", true);
                                                    String[] vips = userInfoBean.getIsvip().split(",");
                                                    for (String value : vips) {
                                                        switch (value) {
                                                            case "1":
                                                                editor.putBoolean("vip_blue", true);
                                                                break;
                                                            case "2":
                                                                editor.putBoolean("vip_violet", true);
                                                                break;
                                                            case "3":
                                                                editor.putBoolean("vip_gold", true);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }
                                                editor.putString("vipexpired", userInfoBean.getVipexpired());
                                                editor.putString("Ispay", userInfoBean.getIspay());
                                                editor.putString("Age", userInfoBean.getAge());
                                                editor.putString("Height", userInfoBean.getHeight());
                                                editor.putString("Secretphoto", userInfoBean.getSecretphoto());
                                                editor.putString("Secretvideo", userInfoBean.getSecretvideo());
                                                editor.putString("Vorates", userInfoBean.getVorates());
                                                editor.putString("Vostatus", userInfoBean.getVostatus());
                                                editor.putString("Virates", userInfoBean.getVirates());
                                                editor.putString("Vistatus", userInfoBean.getVistatus());
                                                editor.putString("Txtstatus", userInfoBean.getTxtstatus());
                                                editor.putString("money", userInfoBean.getWealth());
                                                editor.putString("incom", userInfoBean.getIncom());
                                                editor.putString("point", userInfoBean.getPoint());

                                                // Either missing value makes both keys fall back to
                                                // "0" and an empty string.
                                                if (userInfoBean != null && userInfoBean.getChatstatus() != null && userInfoBean.getChatforbid() != null) {
                                                    editor.putString("chatstatus", userInfoBean.getChatstatus());
                                                    editor.putString("chatforbid", userInfoBean.getChatforbid());
                                                } else {
                                                    //没错误不处理，有问题容错处理
                                                    editor.putString("chatstatus", "0");
                                                    editor.putString("chatforbid", "");
                                                }
                                                editor.putString("anchor", userInfoBean.getIsanchor());

                                                editor.putString("abilityid",userInfoBean.getAbility());

                                                editor.putString("gifthide",userInfoBean.getGifthide());
                                                // The profile is committed before the view is
                                                // notified.
                                                editor.commit();


                                                if (view != null) {
                                                    // The view is sent the stored isfull value, with "0"
                                                    // as the default.
                                                    view.onSucceeded(PrefHelper.getStringOrDefault("isfull", "0"));
                                                }

                                            }

                                            @Override
                                            protected void onError(String error) {
                                                // The profile request failed after the IM connection
                                                // was already made.
                                                view.showError(error);
                                            }

                                            @Override
                                            protected void onFinish() {

                                            }

                                            @Override
                                            protected void onFinally() {

                                            }
                                        });

                            }
                        });
                    }

                    @Override
                    protected void onError(String error) {
                        // Login request errors are shown directly; nothing has been stored by this
                        // flow at that point.
                        view.showError(error);
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }


    /**
     * 第三方登录
     */
    public void loginByOpenId(String udid, String openid, String openidtype, String gender, String nickname) {
        // Third-party login. It sends no phone or password, only the open id, its type, gender and
        // nickname, plus the stored city and coordinates with the same defaults as
        // loginByUserCode.
        String city = PrefHelper.getStringOrDefault("city", "");
        String lnglat = PrefHelper.getStringOrDefault("location","0$0");


        // A new login_cudtime is saved even though this request sends no signature, so a later
        // loginByPhone signs with this value.
        String cudTime = TimeUtil.now();
        PrefHelper.saveString("login_cudtime", cudTime);


        Map<String, String> param = new HashMap<>();
        param.put("udid", udid);
        param.put("openid", openid);
        param.put("openidtype", openidtype);
        param.put("gender", gender);
        param.put("location", city);
        param.put("lnglat", lnglat);
        param.put("nickname", nickname);

        // login_openid is saved before the request starts. The IM error handler below resets it to
        // an empty string, and loginByPhone clears it as well.
        PrefHelper.saveString("login_openid", openid);

        ApiConfig.getInstance().loginByOpenId(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LoginResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(LoginResponse loginResponse) {

                        // Besides the shared login fields, this flow also stores the open id, its
                        // type, and the gender and nickname that were passed in. sex and
                        // login_nickname are overwritten with the server's values once the profile
                        // fetch succeeds.
                        SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                        editor.putString("login_openid", openid);
                        editor.putString("sex", gender);
                        editor.putString("login_opentype", openidtype);
                        editor.putString("login_nickname", nickname);
                        //保存用户信息
                        editor.putString("isfull", loginResponse.getIsfull());
                        editor.putString("isbind", loginResponse.getIsbind());
                        editor.putString("httpid", loginResponse.getUsers());
                        editor.putString("Token", loginResponse.getToken());

                        // The same prefix stripping as the other flows, giving the bare id used
                        // for the profile request.
                        String userid = loginResponse.getImuserid().replace("heihei", "");
                        editor.putString("userid", userid);

                        editor.putString("login_id", loginResponse.getImuserid());//IM id
                        editor.putString("imchat", loginResponse.getImChat());
                        editor.putString("kucool", loginResponse.getSystem().getKucool());
                        editor.putString("wxappid", loginResponse.getSystem().getWxappid());

                        // The same int and string conversions as the other login flows.
                        editor.putInt("BROKERAGE", loginResponse.getSystem().getBrokerage());
                        editor.putString("moneyrate", loginResponse.getSystem().getMoneyrate()+"");
                        editor.putString("freechat",loginResponse.getSystem().getFreechat()+"");
                        editor.putString("chatrate",loginResponse.getSystem().getChatrate()+"");
                        editor.putString("chattips",loginResponse.getSystem().getChattips());


                        // letitbe is true only when the value is exactly "0".
                        if(loginResponse.getSystem().getLetitbe()!=null && loginResponse.getSystem().getLetitbe().equals("0")){
                            editor.putBoolean("letitbe",true);
                        }else{
                            editor.putBoolean("letitbe", false);
                        }

                        // ischeck is true only for status "0", and in that case the five values
                        // are saved separately through PrefHelper.
                        LoginResponse.CheckkeyBean checkkey=loginResponse.getSystem().getCheckkey();
                        if(checkkey!=null){
                            if(checkkey.getStatus().equals("0")){
                                editor.putBoolean("ischeck", true);
                                PrefHelper.saveString("secretid",checkkey.getSecretid());
                                PrefHelper.saveString("secretkey",checkkey.getSecretkey());
                                PrefHelper.saveString("businessid_image",checkkey.getImageid());
                                PrefHelper.saveString("businessid_text",checkkey.getTextid());
                                PrefHelper.saveString("newstatus",checkkey.getNewstatus());

                            }else{
                                editor.putBoolean("ischeck", false);//记录是否要审核
                            }
                        }else{
                            editor.putBoolean("ischeck", false);//记录是否要审核
                        }

                        // update_version is always written, while the other update keys change
                        // only when non-empty.
                        if(loginResponse.getUpdate()!=null){
                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getVersion())){
                                editor.putString("update_version", loginResponse.getUpdate().getVersion());//更新版本
                            }else{
                                editor.putString("update_version", "");//更新版本
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getUrl())){
                                editor.putString("update_url", loginResponse.getUpdate().getUrl());//更新地址
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMessage())){
                                editor.putString("update_message", loginResponse.getUpdate().getMessage());//更新说明
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getForce())){
                                editor.putString("update_force", loginResponse.getUpdate().getForce());//是否强制更新
                            }

                            if(!StringUtil.isEmpty(loginResponse.getUpdate().getMode())){
                                editor.putString("update_mode", loginResponse.getUpdate().getMode());//更新模式
                            }
                        }else{
                            editor.putString("update_version", "");//更新版本
                        }

                        // The synchronous commit makes the Token preference readable as the
                        // decryption key below.
                        editor.commit();

                        //解密并保存关键词
                        String words = loginResponse.getSystem().getKeywords();
                        if (words != null) {
                            // Keywords are decrypted with the token and split on #, the same as in
                            // the other flows.
                            String result = SignUtil.decrypt(words, PrefHelper.getString("Token"));
                            if (!StringUtil.isEmpty(result)) {
                                String[] keyword = result.trim().split("#");
                                List<String> keywords = Arrays.asList(keyword);
                                AppStore.getInstance().saveKeywords(keywords);
                            }
                        }

                        // The RongIM connection must succeed before the profile is requested and
                        // the view is told the login finished.
                        String imtoken = loginResponse.getImtoken();
                        RongIM.connect(imtoken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                onConnected(userId);
                            }

                            @Override
                            public void onTokenIncorrect() {
                                LogUtil.error("connect onTokenIncorrect");
                                // In this flow the view is null-checked before every use inside
                                // the RongIM callbacks.
                                if (view != null) {
                                    view.showError("IM连接错误");
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                //连接异常
                                PrefHelper.saveString("login_openid", "");

                                if (view != null) {
                                    // With a null code the message ends in the text null instead
                                    // of a number.
                                    if(errorCode!=null){
                                        view.showError("connect onError errorcode:" + errorCode.getValue());
                                        LogUtil.error("connect onError errorcode:" + errorCode.getValue());
                                    }else{
                                        view.showError("connect onError errorcode:null");
                                        LogUtil.error("connect onError errorcode:null");
                                    }
                                }
                            }

                            // Same steps as the other onConnected helpers, run once RongIM reports
                            // success.
                            private void onConnected(final String userId) {
                                //成功登录 并且获取用户信息
                                UserSession.getInstance().setLoginToken(imtoken);
                                PrefHelper.saveString("login_id", userId);
                                PrefHelper.saveBoolean("exit", false);
                                AppStore.getInstance().clear();
                                //根据用户id获取个人信息
                                Map<String, String> map = new HashMap<>();
                                // The profile is requested by the stripped userid from the login
                                // response.
                                map.put("userid", userid);
                                map.put("category", "userinfo");
                                ApiConfig.getInstance().getUserInfo(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiObserver<UserInfoResponse>() {
                                            @Override
                                            protected void onSubscribed(Disposable d) {
                                                addDisposable(d);
                                            }

                                            @Override
                                            protected void onSuccess(UserInfoResponse userInfoResponse) {
                                                // Any exception while reading or storing the profile
                                                // shows a fixed message and returns before
                                                // onSucceeded, so the login is not reported as
                                                // finished. That includes a missing userinfo block
                                                // or a null Isvip. Values put into the uncommitted
                                                // editor are dropped, but AppStore and RongIM may
                                                // already hold the new profile.
                                                try {
                                                    UserInfoResponse.UserinfoBean userInfoBean = userInfoResponse.getUserinfo();

                                                    String newNickName = userInfoBean.getNickname();
                                                    String newAvatar = userInfoBean.getIcon();

                                                    // The current user id is heihei plus the profile
                                                    // userid, and the cache entry uses the id from
                                                    // connect.
                                                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("heihei" + userInfoBean.getUserid(), userInfoBean.getNickname(), Uri.parse(userInfoBean.getIcon())));
                                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, newNickName, Uri.parse(newAvatar)));

                                                    AppStore.getInstance().saveUserInfo(userInfoBean);

                                                    SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                                                    editor.putString("login_nickname", newNickName);
                                                    editor.putString("login_aevter", newAvatar);
                                                    editor.putString("sex", userInfoBean.getSex());
                                                    editor.putString("Isauth", userInfoBean.getIsauth());

                                                    // The VIP flags are handled as in the other flows:
                                                    // only true is written, and unknown level values are
                                                    // ignored.
                                                    if (userInfoBean.getIsvip().equals("0")) {
                                                        editor.putBoolean("Isvip", false);
                                                    } else {
                                                        editor.putBoolean("Isvip", true);
                                                        String[] vips = userInfoBean.getIsvip().split(",");
                                                        for (String value : vips) {
                                                            switch (value) {
                                                                case "1":
                                                                    editor.putBoolean("vip_blue", true);
                                                                    break;
                                                                case "2":
                                                                    editor.putBoolean("vip_violet", true);
                                                                    break;
                                                                case "3":
                                                                    editor.putBoolean("vip_gold", true);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }

                                                    editor.putString("vipexpired", userInfoBean.getVipexpired());
                                                    editor.putString("Ispay", userInfoBean.getIspay());
                                                    editor.putString("Age", userInfoBean.getAge());
                                                    editor.putString("Height", userInfoBean.getHeight());
                                                    editor.putString("Secretphoto", userInfoBean.getSecretphoto());
                                                    editor.putString("Secretvideo", userInfoBean.getSecretvideo());
                                                    editor.putString("Vorates", userInfoBean.getVorates());
                                                    editor.putString("Vostatus", userInfoBean.getVostatus());
                                                    editor.putString("Virates", userInfoBean.getVirates());
                                                    editor.putString("Vistatus", userInfoBean.getVistatus());
                                                    editor.putString("Txtstatus", userInfoBean.getTxtstatus());

                                                    editor.putString("money", userInfoBean.getWealth());
                                                    editor.putString("incom", userInfoBean.getIncom());
                                                    editor.putString("point", userInfoBean.getPoint());

                                                    // If either chat value is null, both fall back to
                                                    // "0" and an empty string.
                                                    if (userInfoBean != null && userInfoBean.getChatstatus() != null && userInfoBean.getChatforbid() != null) {
                                                        editor.putString("chatstatus", userInfoBean.getChatstatus());
                                                        editor.putString("chatforbid", userInfoBean.getChatforbid());
                                                    } else {
                                                        //没错误不处理，有问题容错处理
                                                        editor.putString("chatstatus", "0");
                                                        editor.putString("chatforbid", "");
                                                    }
                                                    editor.putString("anchor", userInfoBean.getIsanchor());

                                                    editor.putString("abilityid",userInfoBean.getAbility());

                                                    editor.putString("gifthide",userInfoBean.getGifthide());

                                                    // This commit is the last step inside the try, so a
                                                    // successful commit always reaches the onSucceeded
                                                    // call below.
                                                    editor.commit();

                                                } catch (Exception e) {
                                                    // Returning here skips onSucceeded, which leaves the
                                                    // user on the login screen with the error.
                                                    view.showError("获取个人信息失败，请重新登录");
                                                    return;
                                                }

                                                if (view != null) {
                                                    // The view receives the stored isfull flag, or "0"
                                                    // when none is present.
                                                    view.onSucceeded(PrefHelper.getStringOrDefault("isfull", "0"));
                                                }
                                            }

                                            @Override
                                            protected void onError(String error) {
                                                if (view != null) {
                                                    // Concatenating an empty string turns a null error
                                                    // into the text null before it is shown.
                                                    view.showError(error + "");
                                                }
                                            }

                                            @Override
                                            protected void onFinish() {

                                            }

                                            @Override
                                            protected void onFinally() {

                                            }
                                        });


                            }
                        });

                    }

                    @Override
                    protected void onError(String error) {
                        // The login request itself failed, and login_openid keeps the value saved
                        // before the request.
                        view.showError(error);
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }


    /**
     * 手机号登录
     */
    public void loginByPhone(String phone, String pwd, String code, String udid) {
        // Binds a phone. The phone is stored as login_phone in preferences rather than in
        // UserSession, and login_openid is cleared.
        PrefHelper.saveString("login_phone", phone);
        PrefHelper.saveString("login_openid", "");

        // The signature uses a third fixed literal with the stored login_cudtime. That value comes
        // from whichever of requestSmsCode, loginByPassword or loginByOpenId ran last.
        String sig = SignUtil.sign(phone + "<BIND_SIGN_SALT>" + PrefHelper.getString("login_cudtime"));
        // The password is encoded the same way as in the login flows, so pwd must not be null.
        String upwd = SignUtil.encode(pwd.getBytes());


        // The parameters match the SMS login apart from location, which is not sent here.
        Map<String, String> param = new HashMap<>();
        param.put("user", phone);
        param.put("udid", udid);
        param.put("upwd", upwd);
        param.put("code", code);
        param.put("sig", sig);

        // The reply is taken as a plain String and nothing from it is stored.
        ApiConfig.getInstance().loginByPhone(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                        // A loading indicator is shown for this request and hidden in onFinish.
                        view.showLoading();
                    }

                    @Override
                    protected void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            // The reply s is ignored. The view receives the isfull flag committed
                            // by the earlier login, or "0" if none was stored.
                            view.onSucceeded(PrefHelper.getStringOrDefault("isfull", "0"));
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        // The error is shown as received from ApiObserver.
                        view.showError(error);
                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }


    /**
     * 找回密码
     */
    public void findPassword(String phone, String pwd, String code, String udid) {
        // Resets the password. The phone is stored as login_phone, but unlike loginByPhone,
        // login_openid is left untouched.
        PrefHelper.saveString("login_phone", phone);

        // The signature uses its own fixed literal plus the stored login_cudtime, so the same
        // phone and timestamp give a different sig here than in loginByPhone.
        String sig = SignUtil.sign(phone + "<FIND_SIGN_SALT>" + PrefHelper.getString("login_cudtime"));
        String upwd = SignUtil.encode(pwd.getBytes());

        // The parameters are the same as in loginByPhone, with the new password as upwd.
        Map<String, String> param = new HashMap<>();
        param.put("user", phone);
        param.put("udid", udid);
        param.put("upwd", upwd);
        param.put("code", code);
        param.put("sig", sig);

        // Runs on the io scheduler, with results delivered on the main thread like the other
        // requests.
        ApiConfig.getInstance().findPassword(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                        // A loading indicator is shown here and hidden again in onFinish.
                        view.showLoading();
                    }

                    @Override
                    protected void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            // Unlike the login flows, the server's reply string itself is passed
                            // to onSucceeded instead of the isfull flag.
                            view.onSucceeded(s);
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        // A failed reset only reports the error, and no preferences are written
                        // apart from login_phone above.
                        view.showError(error);
                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }

}
