/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the client's options. The stand-in always
 * gives one fix, the device's last known one, so only the address switch matters. Part of stubs/, see README.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean needAddress = true;

    public void setOnceLocation(boolean once) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
