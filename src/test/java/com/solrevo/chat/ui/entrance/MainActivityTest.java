/*
 * Drives MainActivity's four pager pages against a stub chat server. setUp logs in by openid as
 * "me", stores "sex" = "2" for that user on the server and saves the user id in the preferences.
 * Each test seeds other users with user(), builds a fresh activity on one tab through open(int),
 * and idles the main looper after every click so that posted work runs before the assertions.
 * Started screens are read one at a time through opened, which the tests use to check where each
 * tap leads.
 */
package com.solrevo.chat.ui.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.luck.FriendFragment;
import com.solrevo.chat.ui.mine.MyGiftActivity;
import com.solrevo.chat.ui.mine.TaskActivity;
import com.solrevo.chat.ui.mine.pay.RecordActivity;
import com.solrevo.chat.ui.mine.setting.SettingActivity;
import com.solrevo.chat.ui.news.FansFragment;
import com.solrevo.chat.ui.person.DynamicActivity;
import com.solrevo.chat.ui.person.MyPhotoActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.ui.person.RealAuthActivity;
import com.solrevo.chat.util.Dialog.MatchDialog;
import com.solrevo.chat.wdiget.CardSlidePanel.CardSlidePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.ChatServer;
import stub.server.Seed;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ChatServer server;
    private String me;
    /**
     * Holds the login response so that ownPage can reuse its token both in the preferences and in
     * the expected invitation URL.
     */
    private LoginResponse login;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Map<String, String> openId = new HashMap<>();
        openId.put("openid", "me");
        openId.put("nickname", "我");
        // blockingFirst waits for the login response, so "me" exists on the server before anything
        // is seeded for it.
        login = ApiConfig.getInstance().loginByOpenId(openId).blockingFirst();
        me = login.getUsers();
        Seed.info(server, me, "sex", "2");
        // Saving the user id makes the pages that read it from the preferences act as this user.
        PrefHelper.saveString("userid", me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user with a profile: a name, and the fields a new account has, overridden by more. */
    private String user(String name, String... more) {
        List<String> fields = new ArrayList<>(Arrays.asList("nickname", name, "sex", "1", "age", "20", "isauth", "0"));
        // The extra pairs are appended after the defaults, so for a repeated key Seed.user
        // receives the default pair first and the override second.
        fields.addAll(Arrays.asList(more));
        return Seed.user(server, fields.toArray(new String[0]));
    }

    private void open(int tab) {
        // setup() takes the activity through creation to resumed and visible, so the pager and its
        // first pages exist before the tab is changed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted callbacks and results delivered
        // to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen the app started last, checked to be the given one. */
    private Intent opened(Class<?> screen) {
        // Each call takes the next intent started by the activity, so every check looks at the
        // screen started by the most recent tap.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent opens(int id, Class<?> screen) {
        click(activity.findViewById(id));
        return opened(screen);
    }

    private static void follow(String userId, String friendId) {
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("friendid", friendId);
        ApiConfig.getInstance().follow(param).blockingFirst();
    }

    /** Drags the top card half the panel's width to the left. */
    private static void swipe(View panel) {
        // All three events share one timestamp. The move goes from the panel's centre to x = 0,
        // which is half the width to the left, and the release happens at that same point.
        long t = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f, y = panel.getHeight() / 2f;
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    private static int likeIcon(View card) {
        // Robolectric's getCreatedFromResId gives the resource id the drawable was loaded from, so
        // the like state can be compared by resource.
        return shadowOf(((ImageView) card.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recommendedCards() throws Exception {
        // The array has 22 slots so that ids[i] is the id of user i for i from 1 to 21. Slot 0 is
        // never used.
        String[] ids = new String[22];
        for (int i = 1; i <= 21; i++) {
            // The age is "2" followed by the last digit of i, so user 13 is "23" and user 21 is
            // "21". Only user 21 is verified and has a sign.
            ids[i] = user("用户" + i, "age", "2" + i % 10, "isauth", i == 21 ? "1" : "0", "txtsign", i == 21 ? "你好呀" : "");
        }
        open(0);
        CardSlidePanel panel = (CardSlidePanel) activity.findViewById(R.id.image_slide_panel);
        // The first page holds 10 cards.
        TestSupport.await(() -> panel.getAdapter().getCount() == 10);
        View card = panel.getChildAt(0);
        // newest first
        assertEquals("用户21", text(card, R.id.tv_name));
        assertEquals("21", text(card, R.id.tv_age));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_auth).getVisibility());
        assertEquals("你好呀", text(card, R.id.tv_location));
        // The like icon starts as push_ic_like_s and becomes push_ic_like after a tap.
        assertEquals(R.drawable.push_ic_like_s, likeIcon(card));
        click(card.findViewById(R.id.iv_like));
        assertEquals(R.drawable.push_ic_like, likeIcon(card));

        // The panel reuses the same child view, so after the swipe that view shows the next user,
        // 用户20. That user has no sign, so the location line is invisible.
        swipe(panel);
        assertEquals("用户20", text(card, R.id.tv_name));
        assertEquals(View.GONE, card.findViewById(R.id.iv_auth).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_location).getVisibility());
        // each page's last card gone, the next page comes and is appended
        for (int i = 1; i < 10; i++) {
            swipe(panel);
        }
        TestSupport.await(() -> panel.getAdapter().getCount() == 20);
        assertEquals("用户11", text(card, R.id.tv_name));
        // Ten more swipes reach 用户1. A total of 21 means the third page held a single card.
        for (int i = 0; i < 10; i++) {
            swipe(panel);
        }
        TestSupport.await(() -> panel.getAdapter().getCount() == 21);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("用户1", text(card, R.id.tv_name));
        click(card.findViewById(R.id.iv_header));
        // Tapping the header opens PersonActivity with the user's id in the "userid" extra.
        assertEquals(ids[1], opened(PersonActivity.class).getStringExtra("userid"));
    }

    @Test
    public void drift() throws Exception {
        open(1);
        click(activity.findViewById(R.id.fl_content));
        // With no other user on the server, a tap on the content only shows a toast saying there
        // is no data.
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());

        String girl = user("小美");
        // A new activity is built so that it loads again now that 小美 exists.
        open(1);
        View content = activity.findViewById(R.id.fl_content);
        // The tap is repeated inside await until a MatchDialog shows, because the match arrives
        // asynchronously.
        TestSupport.await(() -> {
            click(content);
            return ShadowDialog.getLatestDialog() instanceof MatchDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小美", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        // Cancel closes the dialog without starting anything.
        click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());

        // A later tap shows the dialog again. The view button closes it and opens the matched
        // user's profile.
        click(content);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_view));
        assertFalse(dialog.isShowing());
        assertEquals(girl, opened(PersonActivity.class).getStringExtra("userid"));
    }

    /**
     * Looks for the page that is a FriendFragment, then among its child fragments takes the
     * FansFragment when fans is true, otherwise the first child that is not one. If nothing
     * matches it fails with an AssertionError.
     */
    private RecyclerView list(boolean fans) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FriendFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof FansFragment == fans) {
                        return (RecyclerView) child.getView().findViewById(R.id.recyclerview);
                    }
                }
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void friends() throws Exception {
        String flower = user("阿花", "txtsign", "今天好开心");
        String white = user("小白");
        // "me" follows 阿花 and 小白 follows "me", which gives one row in the follows list and one in
        // the fans list.
        follow(me, flower);
        follow(white, me);
        open(2);
        RecyclerView follows = list(false), fans = list(true);
        TestSupport.await(() -> follows.getAdapter().getItemCount() == 1 && fans.getAdapter().getItemCount() == 1);
        View row = follows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿花", text(row, R.id.tv_name));
        assertEquals("今天好开心", text(row, R.id.tv_sign));
        assertEquals("小白", text(fans.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));

        // a follow on a profile sends "update_follow_list"
        follow(me, white);
        BroadcastManager.getInstance(activity).sendBroadcast("update_follow_list");
        TestSupport.await(() -> follows.getAdapter().getItemCount() == 2);
        // Idling lets the new row be bound before its view holder is looked up.
        idle();
        // Position 1 is 小白, added after 阿花.
        click(follows.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(white, opened(PersonActivity.class).getStringExtra("userid"));

        // a pager that lets the page go and makes its view anew: still the two tabs
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // With an offscreen limit of 1, moving to tab 0 leaves tab 2 out of range, so its view is
        // dropped and then made again on return. The tab layout still has to show its two tabs.
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(0, false);
        idle();
        pager.setCurrentItem(2, false);
        idle();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_indicator);
        assertEquals(2, tabs.getTabCount());
        assertEquals("粉丝", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void ownPage() throws Exception {
        // These preference values feed the own page: sex "1" shows the girl menu, and the age,
        // nickname, token and blue VIP flag are all shown or used here.
        PrefHelper.saveString("sex", "1");
        PrefHelper.saveString("Age", "22");
        PrefHelper.saveString("login_nickname", "我");
        PrefHelper.saveString("Token", login.getToken());
        PrefHelper.saveBoolean("vip_blue", true);
        open(3);
        View page = activity.getWindow().getDecorView();
        assertEquals("我", text(page, R.id.tv_name));
        assertEquals("ID:" + me, text(page, R.id.tv_id));
        assertEquals("22", text(page, R.id.tv_age));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_girl_menu1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_boy_menu1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_vip_blue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_vip_gold).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_auth).getVisibility());

        // Each opens call checks and takes exactly one started intent, so the taps are checked in
        // the order they happen.
        assertEquals(me, opens(R.id.iv_header, PersonActivity.class).getStringExtra("userid"));
        assertEquals(me, opens(R.id.tv_girl_dynamic, DynamicActivity.class).getStringExtra("userid"));
        opens(R.id.tv_girl_income, RecordActivity.class);
        opens(R.id.tv_girl_gift, MyGiftActivity.class);
        opens(R.id.tv_girl_photo, MyPhotoActivity.class);
        opens(R.id.tv_auth, RealAuthActivity.class);
        opens(R.id.tv_setting, SettingActivity.class);
        String url = opens(R.id.tv_girl_invitation, WebActivity.class).getStringExtra("url");
        // The invitation URL is the server URL followed by yaoqing, the login token and an "sid"
        // parameter.
        assertTrue(url, url.startsWith(server.url() + "yaoqing/?token=" + login.getToken() + "&sid="));
        // The page loaded from that URL has to contain the nickname and the ID.
        assertTrue(TestSupport.page(url).contains("我（ID:" + me + "）"));
        click(activity.findViewById(R.id.tv_service));
        // The service entry starts an intent whose data is a rong conversation URI. It is decoded
        // so that the title can be compared as plain text.
        assertEquals("rong://com.solrevo.chat/conversation/customer_service?targetId=heihei2&title=在线客服",
                Uri.decode(shadowOf(activity).getNextStartedActivity().getData().toString()));

        // Once "Isauth" is "1", the auth entry shows a toast instead of opening RealAuthActivity.
        PrefHelper.saveString("Isauth", "1");
        click(activity.findViewById(R.id.tv_auth));
        assertEquals("你已经认证过了哦", ShadowToast.getTextOfLatestToast());

        // After reopening with sex "2", the boy menu shows. Because "Isauth" is still "1", the
        // auth entry is hidden and the verified badge is shown.
        PrefHelper.saveString("sex", "2");
        open(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_boy_menu1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_auth).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_auth).getVisibility());
        opens(R.id.tv_boy_task, TaskActivity.class);
        opens(R.id.tv_boy_bill, RecordActivity.class);
        opens(R.id.tv_boy_photo, MyPhotoActivity.class);
    }
}
