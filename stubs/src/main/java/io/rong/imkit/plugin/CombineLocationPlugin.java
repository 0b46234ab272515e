/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the location plug-in. Location is a device: a tap
 * hands on to the app's RongIM.LocationProvider, if one is set. Part of stubs/, see README.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;

public class CombineLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        RongIM.LocationProvider provider = RongIM.getLocationProvider();
        if (provider != null) provider.onStartLocation(currentFragment.getContext(), new RongIM.LocationProvider.LocationCallback() {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
