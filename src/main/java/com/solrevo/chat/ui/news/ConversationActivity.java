/*
 * Opens a chat screen from the intent's data URI. The last path segment names the conversation
 * type, the targetId query parameter names the other party, and the title parameter gives the
 * heading. It uses no presenter. While resumed it listens for an "earn" broadcast through
 * BroadcastManager and opens the web page from AnchorActivity.earnUrl; onPause unregisters it.
 */
package com.solrevo.chat.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.mine.AnchorActivity;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.stub.ChatView;

/**
 * A conversation's screen (the IM kit opens it for rong://.../conversation/<type>?targetId=..&title=.. links).
 */
public class ConversationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // initView needs the intent to carry a data URI with a path segment and a targetId
        // parameter.
        Uri uri = getIntent().getData();
        // An empty or missing title falls back to the IM kit's user info for targetId. If that is
        // also absent, the null title is set.
        String title = uri.getQueryParameter("title");
        // No title (a profile's 私聊): the target's name from the IM kit's user info.
        UserInfo target = TextUtils.isEmpty(title) ? RongIM.getInstance().getUserInfo(uri.getQueryParameter("targetId")) : null;
        ((TextView) findViewById(R.id.tv_title)).setText(target != null ? target.getName() : title);
        // Upper-cased with Locale.US to match the enum constant names whatever the device locale,
        // so "private" becomes PRIVATE. valueOf throws IllegalArgumentException for a segment that
        // matches no constant.
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        ((ChatView) findViewById(R.id.chat_view)).bind(this, type, uri.getQueryParameter("targetId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EarnPlugin's 赚钱 opens the 赚钱攻略 page, as AnchorActivity's 赚钱 does.
        BroadcastManager.getInstance(this).registerReceiver("earn", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WebActivity.start(ConversationActivity.this, AnchorActivity.earnUrl(ConversationActivity.this), "赚钱攻略");
            }
        });
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the "earn" receiver exists only while this
        // screen is in front.
        BroadcastManager.getInstance(this).unregisterReceiver("earn");
        super.onPause();
    }
}
