/*
 * Serves as the entry point for deep links. When the launching intent carries a URI, the URI goes
 * to JMLinkAPI's router, its query is parsed into a UrlEntity to fill MyApplication.channelInfo,
 * and SplashActivity opens before this screen closes. With no URI, JMLinkAPI is asked to replay a
 * pending link, and LinkReplayCallback decides whether to finish here or go on to SplashActivity.
 */
package com.solrevo.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.ReplayCallback;

import com.solrevo.chat.data.UrlEntity;
import com.solrevo.chat.ui.entrance.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handleDeepLink();
    }

    /**
     * 处理唤醒协议链接（如通过合作渠道来的推广链接等）
     */
    private void handleDeepLink() {
        try {
            //deeplink
            Uri intentUri = this.getIntent().getData();
            if (intentUri != null) {
                // 路由唤醒跳转
                JMLinkAPI.getInstance().router(intentUri);
                // 获取拉新链接合作渠道传入的渠道id 和 分享人code，channelInfo = 渠道id$分享人code
                UrlEntity urlEntity = parseUrl(intentUri.toString());
                String cp_parentid = urlEntity.params.get("mw_cp_parentid");//分享人code（邀请码）
                // Joins channel id and sharer code with "$", so mw_cp_channelid=7 and
                // mw_cp_parentid=ab give "7$ab"; a missing key contributes the text null.
                MyApplication.channelInfo = urlEntity.params.get("mw_cp_channelid") + "$" + cp_parentid;
                startActivity(new Intent(WelcomeActivity.this,SplashActivity.class));
                finish();
            } else {
                JMLinkAPI.getInstance().replay(new LinkReplayCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析获取到的原始链接
     */
    public static UrlEntity parseUrl(String url) {

        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }
        url = url.trim();
        if (url.equals("")) {
            return entity;
        }

        String[] urlParts = url.split("\\?");
        entity.baseUrl = urlParts[0];
        if (urlParts.length == 1) {
            return entity;
        }

        String[] params = urlParts[1].split("&");
        entity.params = new HashMap<String, String>();
        for (String param : params) {
            // A value containing "=" is cut at its next "=", and a repeated key keeps its last
            // value.
            String[] keyValue = param.split("=");
            if (keyValue.length > 1) {
                entity.params.put(keyValue[0], keyValue[1]);
            } else {
                entity.params.put(keyValue[0], "");
            }
        }

        return entity;
    }

    /**
     * Holds the activity only through a WeakReference so a late SDK call does not keep it alive,
     * and holds the application context so onFailed can still start SplashActivity once the
     * activity is gone.
     */
    static class LinkReplayCallback implements ReplayCallback {

        WeakReference<Activity> activityRef;
        Context context;

        LinkReplayCallback(Activity activity) {
            this.context = activity.getApplicationContext();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess() {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onFailed() {
            Intent startIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed because the start comes from the application context rather than
            // from an activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startIntent);
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
