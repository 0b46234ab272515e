package com.solrevo.chat.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.solrevo.chat.common.PrefHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runtime permissions through PermissionActivity: the listener waits here under a key. */
public class PermissionUtils {
    private static final Map<String, PermissionListener> listeners = new HashMap<>();

    /** Asks for the permissions; tip (null for the default text) is what the asking dialog says. */
    public static void requestPermission(Context context, PermissionListener listener, String[] permissions, TipInfo tip) {
        String key = String.valueOf(System.nanoTime());
        listeners.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permission", permissions);
        intent.putExtra("key", key);
        intent.putExtra("tip", tip);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Takes the listener out: it hears one answer only. */
    public static PermissionListener fetchListener(String key) {
        return listeners.remove(key);
    }

    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Whether the first denial of the permission has a time stored. */
    public static boolean isLastTimeRecorded(String permission) {
        return PrefHelper.getLong("permission_last_time_" + permission, 0) != 0;
    }

    public static class TipInfo implements Serializable {
        String title;
        String content;
        String cancel;
        String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}
