/*
 * Checks the no-disturb screen against a stub server. The switch for all hours starts checked, and
 * each click is saved in the isdisturb pref with the inverse sense. The second switch starts
 * unchecked, and once it is clicked, a newly set-up screen must load it checked.
 */
package com.solrevo.chat.ui.mine.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbActivityTest {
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
    public void quietHoursThroughTheImKitAndTheFlagThroughTheServer() throws Exception {
        ServerFixture.login(server);
        NoDisturbActivity activity = Robolectric.setupActivity(NoDisturbActivity.class);
        CompoundButton all = (CompoundButton) activity.findViewById(R.id.toggle_no_disturb_all);
        CompoundButton flag = (CompoundButton) activity.findViewById(R.id.toggle_no_disturb);
        assertTrue(all.isChecked());

        all.performClick();
        // Unchecking stores isdisturb true and checking stores false. The defaults passed are the
        // opposite values, so each wait ends only after a real write.
        TestSupport.await(() -> PrefHelper.getBoolean("isdisturb", false));
        assertFalse(all.isChecked());
        all.performClick();
        TestSupport.await(() -> !PrefHelper.getBoolean("isdisturb", true));
        assertTrue(all.isChecked());

        assertFalse(flag.isChecked());
        flag.performClick();
        // the server keeps it: a new screen loads it checked
        CompoundButton again = (CompoundButton) Robolectric.setupActivity(NoDisturbActivity.class).findViewById(R.id.toggle_no_disturb);
        // The new screen's switch is awaited because it is set only after that screen loads the
        // flag.
        TestSupport.await(() -> again.isChecked());
    }
}
