/*
 * Checks MyGiftActivity, the grid of gifts the logged-in user has received, against a stub server.
 * In the first test a second account sends two gifts; the test then waits for the grid's adapter,
 * lays the grid out, and waits for both pictures to load before tapping one. The second test
 * checks that a user with no gifts gets the state view shown.
 */
package com.solrevo.chat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.util.Dialog.PicDialog;
import com.solrevo.chat.wdiget.StateView.StateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stub.server.ChatServer;
import stub.server.Seed;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {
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
    public void showsTheReceivedGiftsAndOneOnATap() throws Exception {
        // Creates the receiving account; its returned id becomes touid for the gifts below.
        String userId = ServerFixture.login(server);
        Map<String, String> fan = new HashMap<>();
        fan.put("openid", "fan");
        fan.put("nickname", "fan");
        // A second account logs in by openid to act as the sender, and Seed.coins gives it 1000 to
        // pay for the gifts.
        LoginResponse sender = ApiConfig.getInstance().loginByOpenId(fan).blockingFirst();
        Seed.coins(server, sender.getUsers(), 1000);
        fan.put("userid", sender.getUsers());
        fan.put("token", sender.getToken());
        fan.put("touid", userId);
        fan.put("count", "1");
        // Gift ids 1 and 10 are sent once each, so the grid should hold 2 items.
        for (String gift : new String[]{"1", "10"}) {
            fan.put("giftid", gift);
            ApiConfig.getInstance().sendGift(fan).blockingFirst();
        }
        MyGiftActivity activity = Robolectric.setupActivity(MyGiftActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.await(() -> grid.getAdapter() != null);
        // The grid uses five columns.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measuring the grid and laying it out at 500 by 1000 creates the child views that
        // getChildAt and picture read.
        grid.measure(0, 0);
        grid.layout(0, 0, 500, 1000);
        // both gifts' pictures show
        TestSupport.await(() -> picture(grid, 0) != null && picture(grid, 1) != null);
        grid.getChildAt(0).findViewById(R.id.iv_gift).performClick();
        // Tapping a gift's picture opens a PicDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PicDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the drawable of the gift picture in the grid child at that index; it stays null
     * until the picture has loaded.
     */
    private static Drawable picture(RecyclerView grid, int position) {
        return ((ImageView) grid.getChildAt(position).findViewById(R.id.iv_gift)).getDrawable();
    }

    @Test
    public void noGiftsShowTheEmptyState() throws Exception {
        ServerFixture.login(server);
        // The state view is expected to be the last child of the activity's content frame.
        ViewGroup content = (ViewGroup) Robolectric.setupActivity(MyGiftActivity.class).findViewById(android.R.id.content);
        View stateView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(stateView instanceof StateView);
        // The view becomes visible once the empty gift list has loaded.
        TestSupport.await(() -> stateView.getVisibility() == View.VISIBLE);
    }
}
