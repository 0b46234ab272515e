/*
 * Stand-in for Umeng share (com.umeng.socialize): a sign-in service. getPlatformInfo answers, on the main
 * thread, onStart and then onComplete with this install's account on that platform: an id kept in the
 * app's preferences (made on first use), a name and a gender. Weibo names its id "id", QQ and WeChat
 * "openid". Part of stubs/, see README.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private final SharedPreferences accounts;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        accounts = context.getApplicationContext().getSharedPreferences("umeng_stub_accounts", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String id = accounts.getString(platform.name(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(platform.name(), id).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.SINA ? "id" : "openid", id);
        data.put("name", new String[]{"QQ", "微博", "微信"}[platform.ordinal()] + "用户" + id.substring(0, 6));
        data.put("gender", "男");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The stand-in opens no platform screen, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }
}
