/* Stand-in for the Rong Cloud IM SDK (imkit): may the user record media now. Part of stubs/, see README. */
package io.rong.imkit.utils;

import android.content.Context;

public class RongOperationPermissionUtils {
    /** The kit refuses while a call holds the camera and microphone; the stand-in's calls never start one. */
    public static boolean isMediaOperationPermit(Context context) {
        return true;
    }
}
