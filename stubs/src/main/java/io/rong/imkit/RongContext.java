/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the kit's context. The stand-in's chat view
 * (io.rong.stub.ChatView) sets it up with the application context. Part of stubs/, see README.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        if (instance == null) instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
