package com.solrevo.chat.ui.news;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;

/**
 * A conversation's screen (the IM kit opens it for rong://.../conversation/ links).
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
    }
}
