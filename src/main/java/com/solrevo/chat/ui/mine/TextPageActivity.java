/*
 * A base screen that fills a shared layout with a title and body text from two abstract methods
 * that subclasses implement. It uses no presenter, and its back arrow finishes the activity.
 */
package com.solrevo.chat.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;

/** A plain page: a back arrow, a title and a text. */
public abstract class TextPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in initView, so a value that changes later is not shown.
     */
    protected abstract String getPageTitle();

    protected abstract String getContent();

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(getContent());
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with this listener, so every click closes the page.
        finish();
    }
}
