package com.solrevo.chat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.util.Dialog.PicDialog;
import com.solrevo.chat.wdiget.StateView.StateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {
    private static final String PIC = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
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
        String userId = ServerFixture.login(server);
        for (int i = 0; i < 6; i++) {
            ServerFixture.receive(server, userId, PIC);
        }
        MyGiftActivity activity = Robolectric.setupActivity(MyGiftActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.await(() -> grid.getAdapter() != null);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 500, 1000);
        grid.getChildAt(0).findViewById(R.id.iv_gift).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PicDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noGiftsShowTheEmptyState() throws Exception {
        ServerFixture.login(server);
        ViewGroup content = (ViewGroup) Robolectric.setupActivity(MyGiftActivity.class).findViewById(android.R.id.content);
        View stateView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(stateView instanceof StateView);
        TestSupport.await(() -> stateView.getVisibility() == View.VISIBLE);
    }
}
