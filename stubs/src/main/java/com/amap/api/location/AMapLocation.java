/* Stand-in for the AMap location SDK (com.amap.api.location): a fix with its city. Part of stubs/, see README. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;

    AMapLocation(Location fix, String city) {
        super(fix);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
