/*
 * Stand-in for JMLink (cn.jiguang.jmlinksdk.api), a deep-link service: router keeps the link it is given
 * (no route handlers are registered here); replay finds no deferred link, so it answers onFailed on the
 * main thread. Part of stubs/, see README.
 */
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private Uri routed;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void router(Uri uri) {
        routed = uri;
    }

    public void replay(final ReplayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
