/*
 * Exercises the hide-settings screen against a stub server. For an account whose isvip holds
 * "1,2", with vip_violet set in prefs, each switch is stored in prefs, and the gift-wall switch is
 * also stored on the server. For a non-VIP, a dialog offers VipActivity instead. A local VIP flag
 * that the server does not back makes the switch roll back. A cached flag loads with no prompt,
 * and one failed load toasts only once.
 */
package com.solrevo.chat.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.mine.pay.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class HideActivityTest {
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
    public void violetVipHidesThroughTheServer() throws Exception {
        // The server account's isvip lists 2, and the local vip_violet flag agrees with it, so no
        // VIP prompt blocks the switches.
        String userId = ServerFixture.login(server, "isvip", "1,2");
        PrefHelper.saveBoolean("vip_violet", true);
        HideActivity activity = Robolectric.setupActivity(HideActivity.class);

        activity.findViewById(R.id.toggle_anonymous_access).performClick();
        // Each switch's pref is awaited before the next click, so one write cannot be mistaken for
        // another.
        TestSupport.await(() -> PrefHelper.getString("hideshow").equals("1"));
        activity.findViewById(R.id.toggle_hide_value).performClick();
        TestSupport.await(() -> PrefHelper.getString("hidetop").equals("1"));
        // Switching hidetop must leave hideshow at "1", which shows that the two flags are stored
        // separately.
        assertEquals("1", PrefHelper.getString("hideshow"));

        activity.findViewById(R.id.toggle_hide_location).performClick();
        // Checked without waiting, so private_location must already be set when the click returns.
        assertTrue(PrefHelper.getBoolean("private_location", false));

        activity.findViewById(R.id.toggle_hide_gift_wall).performClick();
        TestSupport.await(() -> PrefHelper.getString("gifthide").equals("1"));
        // The gift-wall flag has to reach both the pref and the server account, and the switch
        // stays checked afterwards.
        assertEquals("1", ServerFixture.info(server, userId).get("gifthide"));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((CompoundButton) activity.findViewById(R.id.toggle_hide_gift_wall)).isChecked());
    }

    @Test
    public void othersAreOfferedVipAndARefusalRollsBack() throws Exception {
        // isvip "0" with no vip_violet pref, so this account counts as no VIP on either side.
        ServerFixture.login(server, "isvip", "0", "sex", "2");
        HideActivity activity = Robolectric.setupActivity(HideActivity.class);
        CompoundButton anonymous = (CompoundButton) activity.findViewById(R.id.toggle_anonymous_access);

        anonymous.performClick();
        // For a non-VIP the click does not leave the switch on; the dialog opens in its place.
        assertFalse(anonymous.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，需要开通紫钻VIP才能匿名访问", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        // Confirming the dialog opens VipActivity with index 1; the default of 0 would fail this
        // check.
        assertEquals(1, vip.getIntExtra("index", 0));

        // the app believes in a VIP the server doesn't know: the switch goes back
        PrefHelper.saveBoolean("vip_violet", true);
        anonymous.performClick();
        // The switch first turns on, trusting the pref. It turns off only after the server's
        // refusal toast, and hideshow is left empty.
        assertTrue(anonymous.isChecked());
        TestSupport.await(() -> "抱歉，需要开通紫钻VIP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(anonymous.isChecked());
        assertEquals("", PrefHelper.getString("hideshow"));
    }

    @Test
    public void cachedFlagsLoadQuietlyAndAFailedLoadIsNotRepeated() throws Exception {
        // a lapsed VIP's cached flag shows without a prompt; with no server, one failure is shown once
        TestSupport.startServer().stop();
        // Only the cached hideshow is set; no account is logged in.
        PrefHelper.saveString("hideshow", "1");
        HideActivity activity = Robolectric.setupActivity(HideActivity.class);
        assertTrue(((CompoundButton) activity.findViewById(R.id.toggle_anonymous_access)).isChecked());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        TestSupport.await(() -> ShadowToast.shownToastCount() > 0);
        // Running the main looper about 30 times, with 10 ms pauses, gives a repeated load time to
        // show a second toast, yet the count must stay at 1.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
