/* Stand-in for the Rong Cloud IM SDK (callkit): audio/video calls, a call service not available here. Part of stubs/, see README. */
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /** No call service runs in the stand-in: the request is only logged. */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "call " + mediaType + " to " + targetId + ": no call service in the stand-in");
    }
}
