/* Stand-in for the Rong Cloud IM SDK (imkit): runtime permission helpers. Part of stubs/, see README. */
package io.rong.imkit.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtil {
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /** Tells why and offers the app's system settings page, where the permissions can be granted. */
    public static void showRequestPermissionFailedAlter(final Context context, String content) {
        new AlertDialog.Builder(context).setMessage(content).setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                }).show();
    }

    /** Names the refused permissions by their system labels. */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            CharSequence label = permissions[i];
            try {
                label = pm.getPermissionInfo(permissions[i], 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            names.append(names.length() == 0 ? "" : "、").append(label);
        }
        return "需要以下权限才能使用：" + names;
    }
}
