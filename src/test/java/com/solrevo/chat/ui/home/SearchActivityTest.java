/*
 * Tests SearchActivity against a stub chat server with a seeded user, "me", who has 10 coins in
 * the preferences. open(sex) saves "sex" before building the activity, because the filter sections
 * shown depend on it. The tests fill the form, submit it and read the result list, whose pages
 * hold 20 rows, with more loaded by pulling the refresh layout up and a refresh by pulling it
 * down. They also cover search history, the city picker, the input length limit, reset, an empty
 * result, follow and call actions, and ranking by wealth.
 */
package com.solrevo.chat.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.db.Entity.SearchHistory;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.Dialog.InputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.server.ChatServer;
import stub.server.Seed;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ChatServer server;
    private String me;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        me = Seed.user(server, "nickname", "我");
        PrefHelper.saveString("userid", me);
        // The 10 coins are what makes the call to an anchor charging 50 fail at the end of
        // searchUsers.
        PrefHelper.saveString("money", "10");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchActivity open(String sex) {
        PrefHelper.saveString("sex", sex);
        return activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        RecyclerView view = (RecyclerView) activity.findViewById(id);
        // The list is measured and laid out at 480 by 2000 pixels so that it creates the view
        // holders row() looks up.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    private View row(int listId, int position, int viewId) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private int results() {
        return list(R.id.recyclerview).getAdapter().getItemCount();
    }

    /** Pulls the result list down (dy > 0: refresh) or up (dy < 0: load more). */
    private void pull(float dy) {
        View layout = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The events go straight to the refresh layout's onTouchEvent, moving from y = 500 to 500
        // + dy. For example, -1000 drags the list up and loads more.
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    private void seedAnchors(int n) {
        for (int i = 0; i < n; i++) {
            // All the seeded anchors are in Shenzhen and aged 22. Only 小美0 has a rate of "50"; the
            // others have "5".
            Seed.user(server, "nickname", "小美" + i, "isanchor", "1", "city", "深圳市", "age", "22", "vorates", i == 0 ? "50" : "5");
        }
    }

    @Test
    public void searchUsers() throws Exception {
        seedAnchors(25);
        // The Beijing anchor also matches the name, so the Shenzhen filter is what keeps the total
        // at 25.
        Seed.user(server, "nickname", "小美北京", "isanchor", "1", "city", "北京市");
        AppStore.getInstance().saveSearchHistory("旧词");
        // History is saved oldest first. Since it is listed newest first, position 1 is 旧词.
        AppStore.getInstance().saveSearchHistory("小美");
        open("2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_anchor).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_date).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_richer).getVisibility());

        // history: newest first; a tap puts a term into the field, delete drops it from the store
        row(R.id.recyclerview_history, 1, R.id.tv_history).performClick();
        assertEquals("旧词", text(R.id.tv_other));
        row(R.id.recyclerview_history, 1, R.id.tv_delete).performClick();
        // Deleting 旧词 leaves only 小美 in the store and one row in the list.
        assertEquals(Collections.singletonList(new SearchHistory("小美")), AppStore.getInstance().getSearchHistory());
        assertEquals(1, list(R.id.recyclerview_history).getAdapter().getItemCount());

        // the city picker, once province.json is parsed: 广东省 / 深圳市
        TestSupport.await(() -> {
            click(R.id.rl_city);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The picker's third child holds the columns. Item 2 of the first column picks 广东省, item 1
        // of the second picks 深圳市, and the third child of the top bar applies the choice.
        ViewGroup columns = (ViewGroup) picker.getChildAt(2);
        ((ListView) columns.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) columns.getChildAt(1)).performItemClick(null, 1, 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("深圳市", text(R.id.tv_city));

        // the free-text dialog keeps 16 characters
        click(R.id.rl_other);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof InputDialog);
        EditText field = (EditText) input.findViewById(R.id.et_input);
        field.setText("小美小美小美小美小美小美小美小美小美");
        // Eighteen characters are typed but only 16 are kept.
        assertEquals(16, field.length());
        field.setText("小美");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("小美", text(R.id.tv_other));

        click(R.id.rb_push);
        click(R.id.tv_submit);
        TestSupport.await(() -> activity.findViewById(R.id.fl_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_form).getVisibility());
        // The first page holds 20 of the 25 matches, and the submitted term becomes the newest
        // history entry.
        assertEquals(20, results());
        assertEquals("小美", AppStore.getInstance().getSearchHistory().get(0).getHistory());
        Spanned name = (Spanned) ((TextView) row(R.id.recyclerview, 0, R.id.tv_name)).getText();
        assertEquals("小美0", name.toString());
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // The highlight covers characters 0 to 2, which is the matched 小美.
        assertEquals(Arrays.asList(0, 2), Arrays.asList(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])));

        pull(-1000);
        TestSupport.await(() -> results() == 25);

        // the second result, 小美1, is the third user on the server
        String second = String.valueOf(Integer.parseInt(me) + 2);
        row(R.id.recyclerview, 1, R.id.tv_follow).performClick();
        // The follow button hides once the follow has gone through, and the server then records
        // that "me" follows that user.
        TestSupport.await(() -> row(R.id.recyclerview, 1, R.id.tv_follow).getVisibility() == View.GONE);
        assertTrue(Seed.follows(server, me, second));

        list(R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solrevo.chat.ui.person.PersonActivity", profile.getComponent().getClassName());
        assertEquals(second, profile.getStringExtra("userid"));

        // 10 coins don't pay for a rate of 50
        row(R.id.recyclerview, 0, R.id.tv_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoinDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetClearsEveryFilter() {
        open("2");
        click(R.id.rb_push);
        click(R.id.rb_single);
        click(R.id.rb_date);
        click(R.id.rl_other);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("小美");
        input.findViewById(R.id.tv_confirm).performClick();
        click(R.id.tv_reset);
        // After reset the free-text field shows its placeholder again, and submitting with nothing
        // chosen gives the "no search content chosen" toast.
        assertEquals("选填", text(R.id.tv_other));
        click(R.id.tv_submit);
        assertEquals("您还没有选择搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMatchKeepsTheForm() throws Exception {
        // The only other user is married, so the single filter matches nobody. The empty-result
        // toast appears and the form stays visible.
        Seed.user(server, "nickname", "小美", "ismarital", "1");
        open("2");
        click(R.id.rb_single);
        click(R.id.tv_submit);
        TestSupport.await(() -> "暂无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_form).getVisibility());
    }

    @Test
    public void loadMoreAfterRefreshStartsAtTheSecondPage() throws Exception {
        seedAnchors(25);
        open("2");
        click(R.id.rb_new);
        click(R.id.tv_submit);
        TestSupport.await(() -> results() == 20);
        pull(-1000);
        TestSupport.await(() -> results() == 25);
        // A refresh drops back to 20 rows, and the next load more brings 25 again rather than
        // more, so the page count starts over both on refresh and on a new submit.
        pull(1000);
        TestSupport.await(() -> results() == 20);
        pull(-1000);
        TestSupport.await(() -> results() == 25);
        // a second search starts at the first page too
        click(R.id.tv_submit);
        TestSupport.await(() -> results() == 20);
        pull(-1000);
        TestSupport.await(() -> results() == 25);
    }

    @Test
    public void womenRankTheRichestFirst() throws Exception {
        Seed.user(server, "nickname", "甲", "wealth", "100");
        Seed.user(server, "nickname", "乙", "wealth", "900");
        // With sex "1" only the richer section shows. Ranking by money puts 乙, with wealth 900,
        // ahead of 甲, with 100.
        open("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_richer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_anchor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_date).getVisibility());
        click(R.id.rb_money);
        click(R.id.tv_submit);
        TestSupport.await(() -> results() == 2);
        assertEquals("乙", ((TextView) row(R.id.recyclerview, 0, R.id.tv_name)).getText().toString());
    }
}
