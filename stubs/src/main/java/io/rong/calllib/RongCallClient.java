/* Stand-in for the Rong Cloud IM SDK (calllib): the call client; no call service runs here. Part of stubs/, see README. */
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** Video quality of later calls; the stand-in places no calls. */
    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
    }
}
