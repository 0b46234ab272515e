/*
 * Drives the postage screen under Robolectric against a stub chat server that setUp starts and
 * tearDown stops for each test. The first test seeds a logged-in account with the vorates,
 * vostatus, virates and vistatus fields and opens the screen with type "video". It checks the rate
 * and the switch on that tab, then flips the switch and confirms a rate, each time waiting until
 * the server's account field changes. The second test checks that the screen finishes when it is
 * started without a type.
 */
package com.solrevo.chat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.adapter.TabFragmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class PostageActivityTest {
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
    public void videoTabShowsAndSetsTheRateAndTheSwitch() throws Exception {
        String userId = ServerFixture.login(server, "vorates", "20", "vostatus", "0", "virates", "10", "vistatus", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostageActivity.class).putExtra("type", "video");
        ViewPager pager = (ViewPager) Robolectric.buildActivity(PostageActivity.class, intent).setup().get().findViewById(R.id.viewpager);
        // The "video" type must open the pager on page 1, and the rest of the test reads its views
        // from that page.
        assertEquals(1, pager.getCurrentItem());
        View page = ((TabFragmentAdapter) pager.getAdapter()).getItem(1).getView();
        TextView rate = (TextView) page.findViewById(R.id.tv_rate);
        CompoundButton status = (CompoundButton) page.findViewById(R.id.toggle_status);
        // The text is built from virates "10", and the switch shows checked while vistatus is "0".
        // The switch therefore shows the flag inverted: clicking it below stores "1".
        TestSupport.await(() -> rate.getText().toString().equals("10聊币/分钟"));
        assertTrue(status.isChecked());

        status.performClick();
        TestSupport.await(() -> "1".equals(ServerFixture.info(server, userId).get("vistatus")));
        rate.performClick();
        // Confirming the dialog without moving its choice stores 5 in place of the seeded 10.
        // Since vorates is still expected to be "20", only the field of this tab may change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestSupport.await(() -> rate.getText().toString().equals("5聊币/分钟"));
        assertEquals("5", ServerFixture.info(server, userId).get("virates"));
        assertEquals("20", ServerFixture.info(server, userId).get("vorates"));
    }

    @Test
    public void withoutATypeItCloses() {
        // Built with no intent, so there is no "type" extra at all.
        assertTrue(Robolectric.setupActivity(PostageActivity.class).isFinishing());
    }
}
