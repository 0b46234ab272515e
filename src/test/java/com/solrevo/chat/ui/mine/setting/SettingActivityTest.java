/*
 * Drives the settings screen. In the first test, each row must start its own sub-screen, the
 * beauty switch must store false, clearing the cache must show "0K" with a toast, and confirming
 * exit must close the dialog and send two broadcasts in a fixed order. In the second test, the
 * private-photo picker's default choice must end up as 5 both in prefs and on the stub server.
 */
package com.solrevo.chat.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensSubScreensKeepsBeautyClearsCacheAndLogsOut() throws Exception {
        // Receivers are registered through BroadcastManager before the settings screen exists,
        // each on a context from a separately set-up AboutActivity, so the broadcasts sent on exit
        // are recorded.
        final List<String> broadcasts = new ArrayList<>();
        for (final String action : new String[]{"update_gift_list", "SHANDUO_EXIT"}) {
            BroadcastManager.getInstance(Robolectric.setupActivity(AboutActivity.class)).registerReceiver(action, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(action);
                }
            });
        }
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        int[] rows = {R.id.ll_notify, R.id.ll_invisible, R.id.ll_hide, R.id.ll_no_disturb, R.id.ll_blacklist, R.id.ll_about_us};
        Class<?>[] screens = {NotifyActivity.class, InvisibleActivity.class, HideActivity.class, NoDisturbActivity.class,
                BlacklistActivity.class, AboutActivity.class};
        // rows and screens are paired by index. A row that starts nothing makes
        // getNextStartedActivity return null and fails at that index.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.toggle_beauty).performClick();
        // A default of true means the check passes only if the click stored false.
        assertFalse(PrefHelper.getBoolean("beauty", true));

        activity.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("0K", ((TextView) activity.findViewById(R.id.tv_cache_size)).getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_confirm).performClick();
        assertFalse(exit.isShowing());
        // Awaited because the broadcasts come after the confirm click; update_gift_list must
        // arrive before SHANDUO_EXIT.
        TestSupport.await(() -> broadcasts.size() == 2);
        assertEquals("update_gift_list", broadcasts.get(0));
        assertEquals("SHANDUO_EXIT", broadcasts.get(1));
    }

    @Test
    public void privatePhotoPriceIsKeptByTheServer() throws Exception {
        // The account starts with secretphoto "0", so the later "5" can only come from the picker.
        String userId = ServerFixture.login(server, "secretphoto", "0");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.ll_private_photo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.tv_ok).performClick();
        // The pref key is "Secretphoto" with a capital S, while the server field is "secretphoto".
        // Both must hold the picker's default of 5.
        TestSupport.await(() -> "5".equals(PrefHelper.getString("Secretphoto")));
        assertEquals("5", ServerFixture.info(server, userId).get("secretphoto"));
        assertFalse(picker.isShowing());
    }
}
