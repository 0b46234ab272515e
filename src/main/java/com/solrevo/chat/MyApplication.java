package com.solrevo.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.message.plugin.PluginExtensionModule;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * The app: the context and the install's channel values that the screens read.
 */
public class MyApplication extends Application {
    public static Context appContext;
    /** The store channel this build is published on. */
    public static String channel = "official";
    public static String channelCode = "0";
    /** "channel id$sharer code" of the link that opened the app (WelcomeActivity), else null. */
    public static String channelInfo;
    /** The app's name in the server's page paths. */
    public static String appTag = "solrevochat";
    public static String deviceModel = Build.MODEL;

    private static final DisplayImageOptions CACHED_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void onCreate() {
        // PrefHelper reads appContext while its class loads, so it is set before anything else.
        appContext = this;
        super.onCreate();
        AppStore.init(this);
        ChatManager.init(this);
        RongIM.setUserInfoProvider(ChatManager.getInstance(), true);
        RongExtensionManager.getInstance().registerExtensionModule(new PluginExtensionModule());
        // ChatManager asks with "person" for a chat user it doesn't know yet.
        BroadcastManager.getInstance(this).registerReceiver("person", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadChatUser(intent.getStringExtra("String"));
            }
        });
    }

    /** Loads a chat user's info from the server into AppStore, then into the IM kit's cache. */
    private void loadChatUser(final String imUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", imUserId.replace("heihei", ""));
        map.put("category", "userinfo");
        ApiConfig.getInstance().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserInfoResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                    }

                    @Override
                    protected void onSuccess(UserInfoResponse response) {
                        AppStore.getInstance().saveUserInfo(response.getUserinfo());
                        ChatManager.getInstance().getUserInfo(imUserId);
                    }

                    @Override
                    protected void onError(String error) {
                    }

                    @Override
                    protected void onFinish() {
                    }

                    @Override
                    protected void onFinally() {
                    }
                });
    }

    public static DisplayImageOptions getCachedImageOptions() {
        return CACHED_IMAGE_OPTIONS;
    }
}
