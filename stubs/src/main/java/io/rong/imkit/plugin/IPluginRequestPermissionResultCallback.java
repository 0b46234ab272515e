/* Stand-in for the Rong Cloud IM SDK (imkit): a plug-in's permission answer. Part of stubs/, see README. */
package io.rong.imkit.plugin;

import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginRequestPermissionResultCallback {
    /** Returns true when the plug-in consumed the answer. */
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      String[] permissions, int[] grantResults);
}
