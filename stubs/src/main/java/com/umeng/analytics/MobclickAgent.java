/* Stand-in for Umeng analytics (com.umeng.analytics): an analytics service, so page events go nowhere. Part of stubs/, see README. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
