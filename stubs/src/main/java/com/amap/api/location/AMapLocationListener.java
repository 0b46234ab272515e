/* Stand-in for the AMap location SDK (com.amap.api.location): the fix callback. Part of stubs/, see README. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
