/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device: startLocation takes the newest
 * last known location of android.location.LocationManager's enabled providers, looks its city up with
 * Geocoder off the main thread, and answers the listener on the main thread. Without a fix (or without the
 * permission) it answers a location at 0,0 with an empty city. Part of stubs/, see README.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final Location fix = lastKnown();
        final boolean needAddress = option.needAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = "";
                if (fix != null && needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                            city = found.get(0).getLocality();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final AMapLocation location = new AMapLocation(fix != null ? fix : new Location(""), city);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener l = listener;
                        if (l != null) l.onLocationChanged(location);
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException e) {
                // no location permission: no fix
            }
        }
        return best;
    }
}
