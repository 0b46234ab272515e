/*
 * Device and app facts: a lasting device id, whether a package is installed, the app's version
 * name, and the size of the cache folders as readable text. The device id is derived on the first
 * call and stored in preferences, so every later call returns that stored value.
 */
package com.solrevo.chat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.solrevo.chat.common.PrefHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil2 {

    /** The device's id (ANDROID_ID, or a random one when the device has none), kept under "UDID". */
    public static String getDeviceId(Context context) {
        String id = PrefHelper.getString(PrefHelper.UDID);
        // An empty stored value means no id has been saved yet.
        if (id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                // With its dashes removed, a random UUID gives 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            PrefHelper.saveString(PrefHelper.UDID, id);
        }
        return id;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception is how absence is detected.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The size of the app's cache folders, as "12.5K", "3.1M" or "1.2G". */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Below 1 MiB the size is shown in K, so an empty cache reads 0.0K. For example, 1,572,864
        // bytes falls in the M branch and gives 1.5M. Locale.US keeps the decimal point a dot.
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    private static long folderSize(File file) {
        // getExternalCacheDir() can return null when external storage isn't available, and that
        // case counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles() returns null when the folder can't be listed, and that folder then adds
        // nothing.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
