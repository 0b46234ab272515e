/* Stand-in for the Rong Cloud IM SDK (calllib): call settings. Part of stubs/, see README. */
package io.rong.calllib;

public class RongCallCommon {
    public enum CallVideoProfile {
        VD_480x640_15f
    }
}
