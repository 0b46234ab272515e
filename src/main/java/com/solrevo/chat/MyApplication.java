package com.solrevo.chat;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import io.rong.imageloader.core.DisplayImageOptions;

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
        // The chat issue adds here: ChatManager.init(this) and registering PluginExtensionModule.
    }

    public static DisplayImageOptions getCachedImageOptions() {
        return CACHED_IMAGE_OPTIONS;
    }
}
