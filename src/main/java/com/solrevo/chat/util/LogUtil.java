/*
 * Wraps android.util.Log under one fixed tag so the app's lines can be filtered together; log()
 * writes at debug level under a caller's tag.
 */
package com.solrevo.chat.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SolrevoChat";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
