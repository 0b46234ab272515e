/*
 * Shows the URL from its start intent in a WebView under a title, both passed as extras by start.
 */
package com.solrevo.chat.ui.entrance;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;

/**
 * A web page inside the app, under a title.
 */
public class WebActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        // initView reads these same keys, so both names must stay in step.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
