/*
 * Tests the permission flow without a server call of its own. request() asks PermissionUtils for
 * CAMERA, builds the PermissionActivity that PermissionUtils started, and records each listener
 * callback in heard. An already-granted permission is reported and the activity finishes.
 * Otherwise a dialog comes before the system request, which uses code 0x40. A denial stores a time
 * pref, shows a toast and is reported. When no rationale would be shown, a dialog offers the app's
 * details settings, and the permission is checked again on return. A result with empty arrays
 * counts as a denial.
 */
package com.solrevo.chat.util.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * A single permission, so permissions[0] and the array check in the listener both refer to
     * CAMERA.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks are kept in order, so a second request() in the same test reports at index 1.
     */
    private final List<String> heard = new ArrayList<>();
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Asks through PermissionUtils and starts the PermissionActivity it asks for. */
    private PermissionActivity request() {
        PermissionUtils.requestPermission(app, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                heard.add("granted " + permissions[0]);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                assertArrayEquals(CAMERA, permissions);
                heard.add("denied");
            }
        }, CAMERA, null);
        // The intent that PermissionUtils started on the application is used to build the
        // activity, so the activity gets exactly the extras that PermissionUtils put there.
        return Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void grantedAtOnceNotifiesAndCloses() {
        shadowOf(app).grantPermissions(CAMERA);
        // With the permission already granted, setup alone must finish the activity; no dialog is
        // involved.
        assertTrue(request().isFinishing());
        assertEquals("granted " + CAMERA[0], heard.get(0));
    }

    @Test
    public void aDenialIsRecordedAndAPermanentOneOffersTheSettings() {
        PermissionActivity activity = request();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        // The system request is made only after the dialog's confirm click, and it carries code
        // 0x40 (64).
        assertEquals(0x40, shadowOf(activity).getLastRequestedPermission().requestCode);

        // denied, and the system would ask again: reported at once
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        activity.onRequestPermissionsResult(0x40, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // The pref key is "permission_last_time_" plus the permission name, and it must be nonzero
        // after the denial.
        assertNotEquals(0, PrefHelper.getLong("permission_last_time_" + CAMERA[0], 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前应用缺少必要权限"));
        assertEquals("denied", heard.get(0));
        assertTrue(activity.isFinishing());

        // denied for good: the app's settings page is offered
        activity = request();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        activity.onRequestPermissionsResult(0x40, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // granted there: the listener hears it on the way back
        shadowOf(app).grantPermissions(CAMERA);
        // The result code is RESULT_CANCELED, yet the test expects "granted". The outcome
        // therefore has to follow the permission's state on return, not the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("granted " + CAMERA[0], heard.get(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterruptedRequestIsADenial() {
        PermissionActivity activity = request();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Empty arrays, as when the system request is interrupted, must still be reported as
        // denied.
        activity.onRequestPermissionsResult(0x40, new String[0], new int[0]);
        assertEquals("denied", heard.get(0));
        assertTrue(activity.isFinishing());
    }
}
