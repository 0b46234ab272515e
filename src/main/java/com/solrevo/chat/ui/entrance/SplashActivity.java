package com.solrevo.chat.ui.entrance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrevo.chat.ChatManager;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.ui.login.LoginActivity;
import com.solrevo.chat.util.StringUtil;

import io.rong.imkit.RongIM;

/**
 * Opens the main screen for a user still logged in, else the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A login keeps the user id and, once the IM connects, the IM token; logging out drops both
        // and sets "exit".
        if (!StringUtil.isEmpty(UserSession.getInstance().getUserId())
                && !StringUtil.isEmpty(UserSession.getInstance().getLoginToken())
                && !PrefHelper.getBoolean(PrefHelper.EXIT, false)) {
            // The IM connects again with the stored token, as ChatManager's own reconnect does.
            RongIM.connect(UserSession.getInstance().getLoginToken(), ChatManager.getInstance().createConnectCallback());
            MainActivity.start(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }
}
