/*
 * Gives screens a common lifecycle for a presenter-based design. onCreate() sets up the window,
 * inflates getLayoutId(), injects a StateView, creates and attaches the presenter and only then
 * calls initView(). onDestroy() undoes this before calling the onRelease() hook. Between
 * onResume() and onPause() the activity listens for the "notic_message" broadcast and shows each
 * received message in a dialog at the top of the screen. It also reports resume and pause to the
 * Umeng analytics agent.
 */
package com.solrevo.chat.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solrevo.chat.ui.news.ConversationActivity;
import com.solrevo.chat.util.Dialog.MessageDialog;
import com.solrevo.chat.wdiget.StateView.StateView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;

public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity implements BaseView {
    /**
     * Null when createPresenter() returns null; each use in this class checks for that.
     */
    protected T presenter;
    protected StateView stateView;
    /**
     * Made when the first message arrives and reused for later ones.
     */
    private MessageDialog messageDialog;
    // Shows incoming messages in a dialog, except while a conversation is open.
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!(BaseActivity.this instanceof ConversationActivity)) {
                // The message must arrive as a Parcelable extra under "result"; an intent without
                // one is ignored.
                Message msg = intent.getParcelableExtra("result");
                if (msg != null) {
                    if (BaseActivity.this.messageDialog == null) {
                        BaseActivity.this.messageDialog = new MessageDialog(BaseActivity.this, 1.0F, Gravity.TOP);
                    }
                    // The newest message replaces the dialog's content, and show() runs only while
                    // the dialog is hidden, so a burst of messages reuses one dialog.
                    BaseActivity.this.messageDialog.setMessage(msg);
                    if (!BaseActivity.this.messageDialog.isShowing()) {
                        BaseActivity.this.messageDialog.show();
                    }
                }
            }
        }
    };

    public BaseActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On KitKat and later the status bar turns translucent, so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(Color.TRANSPARENT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window is configured before the content view is set. StateView is injected after the
        // content exists, and the presenter is attached before initView() so initView() can use
        // it.
        this.setContentView(this.getLayoutId());
        this.stateView = StateView.inject(this, true);
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }

        this.initView();
    }

    protected abstract void initView();

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract T createPresenter();

    protected void onDestroy() {
        // The presenter is detached first so it stops calling back into a closing screen, and the
        // dialog is dismissed before super.onDestroy().
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        if (this.stateView != null) {
            this.stateView.showContent();
            this.stateView = null;
        }

        if (messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }

        this.onRelease();
        super.onDestroy();
    }

    /**
     * Hook for subclasses, called from onDestroy() after the presenter, StateView and dialog are
     * released; empty here.
     */
    public void onRelease() {
    }

    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause() in onPause() to mark the screen's session.
        MobclickAgent.onResume(this);
        // Registered only while the screen is in front, so a screen beneath pops no dialog.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("notic_message");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.messageReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.messageReceiver, myIntentFilter);
        }
    }

    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume(). Unregistering a receiver that is not
        // registered throws.
        this.unregisterReceiver(this.messageReceiver);
        // Closed on pause, so the dialog does not stay open once this screen leaves the front.
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }

        MobclickAgent.onPause(this);
    }
}
