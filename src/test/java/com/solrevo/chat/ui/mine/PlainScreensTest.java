/*
 * Covers screens that show local data or make a single request. One test flips every switch on the
 * notify and invisible screens and checks that nothing is saved. The other reads the text that
 * simple pages build from preferences or intent extras, then blocks one account for another and
 * unblocks it from the blacklist.
 */
package com.solrevo.chat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.mine.pay.RecordActivity;
import com.solrevo.chat.ui.mine.pay.VipActivity;
import com.solrevo.chat.ui.mine.setting.AboutActivity;
import com.solrevo.chat.ui.mine.setting.BlacklistActivity;
import com.solrevo.chat.ui.mine.setting.InvisibleActivity;
import com.solrevo.chat.ui.mine.setting.NotifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {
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
    public void notifyAndInvisibleSwitchesLastOnlyWhileOpen() {
        // Counts the stored preferences before any toggle; the same count afterwards means the
        // switches wrote nothing.
        int prefs = PrefHelper.getPrefs().getAll().size();
        int[] notify = {R.id.toggle_msg_ring, R.id.toggle_msg_vibrate, R.id.toggle_call_ring, R.id.toggle_call_vibrate};
        int[] invisible = {R.id.toggle_send_gift, R.id.toggle_home_recommend, R.id.toggle_location, R.id.toggle_ranking};
        // toggleAll requires every switch to start off and to be on after one click.
        toggleAll(Robolectric.setupActivity(NotifyActivity.class), notify);
        toggleAll(Robolectric.setupActivity(InvisibleActivity.class), invisible);
        // A new NotifyActivity starts with all four switches off again.
        Activity again = Robolectric.setupActivity(NotifyActivity.class);
        for (int id : notify) {
            assertFalse(((CompoundButton) again.findViewById(id)).isChecked());
        }
        assertEquals(prefs, PrefHelper.getPrefs().getAll().size());
    }

    private static void toggleAll(Activity activity, int[] ids) {
        for (int id : ids) {
            CompoundButton button = (CompoundButton) activity.findViewById(id);
            assertFalse(button.isChecked());
            button.performClick();
            assertTrue(button.isChecked());
        }
    }

    @Test
    public void plainPagesShowWhatTheirCallersPassAndTheBlacklistUnblocks() throws Exception {
        // money and vip_violet feed the record page and the VIP page checked below.
        PrefHelper.saveString("money", "30");
        PrefHelper.saveBoolean("vip_violet", true);
        assertEquals("暂无任务", content(TaskActivity.class, new Intent()));
        assertEquals("聊币：30\n收益：0", content(RecordActivity.class, new Intent()));
        // Index 1 selects the violet VIP line, shown as opened because vip_violet was saved as
        // true.
        assertEquals("紫钻VIP：已开通", content(VipActivity.class, new Intent().putExtra("index", 1)));
        // Only the start of the about text, up to the space, is compared.
        assertTrue(content(AboutActivity.class, new Intent()).startsWith("闪聊 "));

        // Creates a second account with a set nickname; the inner login on the next line makes the
        // account that blocks it.
        String other = ServerFixture.login(server, "nickname", "小红");
        ServerFixture.block(server, ServerFixture.login(server), other);
        ListView list = (ListView) Robolectric.setupActivity(BlacklistActivity.class).findViewById(R.id.lv_blacklist);
        // The blacklist loads asynchronously, so the test waits for exactly one entry.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row text is the nickname followed by the hint to tap it to remove it from the
        // blacklist.
        assertEquals("小红（点击移出黑名单）", list.getAdapter().getItem(0));
        // Tapping the row unblocks the account, and the list empties once the server has answered.
        list.performItemClick(list, 0, 0);
        TestSupport.await(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * The intent's target is set to type here, so callers pass only extras; setup runs create
     * through resume before tv_content is read.
     */
    private static String content(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
    }
}
