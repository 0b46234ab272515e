package com.solrevo.chat.ui.news;

import android.net.Uri;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;

import java.util.Locale;

import io.rong.imlib.model.Conversation;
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
        Uri uri = getIntent().getData();
        ((TextView) findViewById(R.id.tv_title)).setText(uri.getQueryParameter("title"));
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        ((ChatView) findViewById(R.id.chat_view)).bind(this, type, uri.getQueryParameter("targetId"));
    }
}
