/*
 * Asks for a set of runtime permissions on behalf of a caller and reports the outcome to a
 * listener that PermissionUtils holds under a key. The starting intent supplies the permissions,
 * the key and an optional TipInfo. If any permission is missing, an explanation dialog comes first
 * and then the system request. A refusal marked don't ask again offers the app's settings page,
 * and the permissions are checked again on return. Outcomes end in notifyGranted or notifyDenied,
 * which inform the listener and finish the activity.
 */
package com.solrevo.chat.util.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.util.Dialog.TipDialog;
import com.solrevo.chat.util.ToastUtil;

import java.io.Serializable;

/**
 * 权限申请界面
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Shared by the runtime permission request and by the settings screen started for result.
     */
    private static final int REQUEST_CODE = 0x0040;

    private String[] permissions;

    private PermissionUtils.TipInfo tip;

    /**
     * Looked up through PermissionUtils.fetchListener at each notify call and again in onDestroy.
     */
    private String callbackKey;// 权限申请回调key

    private boolean showTip;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no "permission" extra there is nothing to ask, so the activity closes without
        // telling any listener.
        if (getIntent() == null || !getIntent().hasExtra("permission")) {
            finish();
            return;
        }
        permissions = getIntent().getStringArrayExtra("permission");
        callbackKey = getIntent().getStringExtra("key");
        showTip = getIntent().getBooleanExtra("showTip", true);
        Serializable serializableExtra = getIntent().getSerializableExtra("tip");
        if (serializableExtra == null) {
            // The default strings are instance field initializers, already set before onCreate
            // runs, so they can build this fallback.
            tip = new PermissionUtils.TipInfo(defaultTitle, defaultContent, defaultCancelText, defaultConfirmText);
        } else {
            tip = (PermissionUtils.TipInfo) serializableExtra;
        }

        checkPermissions();
    }

    private void checkPermissions() {
        // One denied permission is enough to need the request; an empty array counts as all
        // granted and goes straight to notifyGranted.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        // The dialog's ok starts the system request, whose answer arrives in
        // onRequestPermissionsResult; cancel reports a denial without asking the system.
        if(!hasPermission) {
            (new TipDialog(this)).setTitleText("权限申请").setContentText(tip.content).setButtons(new
                    String[]{"确定"}).setOnButtonClickListener(new TipDialog.OnButtonClickListener() {
                @Override
                public void ok() {
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_CODE);
                }

                @Override
                public void onCancel() {
                    notifyDenied();
                }
            }).show();
        } else {
            notifyGranted();
        }
    }

    /**
     * Tells the listener, if one is found under the key, and closes the activity; the full
     * requested array is passed.
     */
    private void notifyGranted() {
        PermissionListener permissionListener = PermissionUtils.fetchListener(callbackKey);
        if (permissionListener != null) {
            permissionListener.permissionGranted(permissions);
        }
        finish();
    }

    private void notifyDenied() {

        StringBuilder builder = new StringBuilder();

        // Only permissions still denied get their first denial time stored, under a key such as
        // permission_last_time_android.permission.CAMERA, and an existing record is not
        // overwritten.
        for (String permission : PermissionUtils.getDeniedPermissions(PermissionActivity.this, permissions)) {
            builder.append(permission + "\r\n");
            if (!PermissionUtils.isLastTimeRecorded(permission)) {
                PrefHelper.saveLong("permission_last_time_" + permission, System.currentTimeMillis());
            }
        }
        // The toast shows the default text, not tip.content.
        ToastUtil.show(this, defaultContent);
        PermissionListener permissionListener = PermissionUtils.fetchListener(callbackKey);
        if (permissionListener != null) {
            // The listener gets the whole requested array, not just the denied ones.
            permissionListener.permissionDenied(permissions);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:

                // An interrupted request delivers empty arrays: it counts as a denial.
                if (grantResults.length == 0) {
                    notifyDenied();
                    break;
                }
                // Stays true only if no entry is denied, so notifyGranted below runs only when
                // every result is granted.
                boolean granted = true;

                // Only the first denied result is handled, because the loop breaks after it.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;

                        // A true rationale means the user refused without choosing not to be asked
                        // again, so the denial is reported at once. False after a refusal means
                        // the system dialog will no longer appear, so the settings page is offered
                        // instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity
                                .this, permissions[i])) {
                            notifyDenied();
                        } else {
                            //权限没开，可能用户点击拒绝并且不再提示
                            TipDialog dialog = new TipDialog(this);
                            // An empty title or content in the tip falls back to the defaults.
                            dialog.setTitleText(TextUtils.isEmpty(tip.title) ? defaultTitle : tip.title)
                                    .setContentText(TextUtils.isEmpty(tip.content) ? defaultContent : tip
                                            .content)
                                    .setButtonTexts(defaultCancelText, "去授权").setOnButtonClickListener(new
                                    TipDialog.OnButtonClickListener() {
                                @Override
                                public void ok() {
                                    /**
                                     * 跳转系统权限设置界面
                                     */
                                    Intent intent = new Intent(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package scheme with this app's own package name opens
                                    // its detail page in system settings.
                                    intent.setData(Uri.fromParts("package", getApplicationContext()
                                            .getPackageName(), null));
                                    // The answer is given in onActivityResult, back from settings.
                                    startActivityForResult(intent, REQUEST_CODE);
                                }

                                @Override
                                public void onCancel() {
                                    notifyDenied();
                                }
                            }).show();
                        }
                        break;
                    }
                }

                if (granted) {
                    notifyGranted();
                }
                break;

            // Results for other request codes are ignored.
            default:
                break;
        }
    }

    /**
     * Neither requestCode nor resultCode is checked, so any result coming back leads to a fresh
     * check of the stored permissions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen: the permissions as they now stand are the answer.
        if (PermissionUtils.getDeniedPermissions(this, permissions).isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied();
        }
    }

    @Override
    protected void onDestroy() {
        // Looks the listener up by key once more and drops the result.
        PermissionUtils.fetchListener(callbackKey);
        super.onDestroy();
    }


    /**
     * 权限申请默认标题
     */
    private final String defaultTitle =
            "\u5E2E\u52A9";
    /**
     * 权限申请默认内容
     */
    private final String defaultContent = "\u5F53\u524D\u5E94\u7528\u7F3A\u5C11\u5FC5\u8981\u6743" +
            "\u9650\u3002" +
            "\n\u8BF7\u70B9\u51FB \"\u8BBE\u7F6E\"-\"\u6743\u9650\"-\u6253\u5F00\u6240\u9700\u6743" +
            "\u9650\uFF0C\u5426" +
            "\u5219\u5C06\u5F71\u54CD\u90E8\u5206\u529F\u80FD\u7684\u6B63\u5E38\u4F7F\u7528\u3002\u3002";
    /**
     * 权限申请默认取消按钮文案
     */
    private final String defaultCancelText =
            "\u53D6\u6D88";
    /**
     * 权限申请默认确认按钮文案
     */
    private final String defaultConfirmText =
            "\u8BBE\u7F6E";

}
