/*
 * Exercises the post list screen, the post publishing screen and the gift dialogs under
 * Robolectric, against a chat server started fresh for each test. Each test registers users
 * through the code-login API and creates posts straight through the publish API. It then builds
 * the activity, taps its views and uses await to poll until asynchronous network results reach the
 * UI. Rows are read only after the decor view is laid out, because a RecyclerView binds no view
 * holders before layout. Balances are seeded on the server, and payments are then checked in the
 * cached "money" preference.
 */
package com.solrevo.chat.posts;

import static com.solrevo.chat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.CacheManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.ui.dynamic.DynamicPublishActivity;
import com.solrevo.chat.ui.dynamic.LocationListActivity;
import com.solrevo.chat.ui.mine.pay.RechargeActivity;
import com.solrevo.chat.ui.person.DynamicActivity;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.MultiGiftDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.SingleGiftDialog;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.ChatServer;
import stub.server.Seed;

/** A user's posts, publishing a post, and the gift dialogs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostsAndGiftsTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==";
    /**
     * Started in setUp and stopped in tearDown; login reads the verification codes it records.
     */
    private ChatServer server;
    /**
     * Owns every post the tests publish and is registered before each test runs.
     */
    private LoginResponse author;

    @Before
    public void setUp() throws Exception {
        // Must start before login, whose API calls go to this server.
        server = TestSupport.startServer();
        author = login("13800000001");
    }

    @After
    public void tearDown() {
        // Stops the server from setUp so the next test starts its own.
        server.stop();
    }

    /**
     * Three synchronous calls: request a registration code, read back the code the server recorded
     * for that phone, then log in with the code and a fixed password.
     */
    private LoginResponse login(String phone) {
        Map<String, String> param = new HashMap<>();
        param.put("user", phone);
        ApiConfig.getInstance().getCode("regcode", param).blockingFirst();
        // lastCode only holds a value after getCode has run for this phone, so the order of these
        // calls matters.
        param.put("code", server.lastCode(phone));
        param.put("upwd", "secret");
        return ApiConfig.getInstance().loginByCode(param).blockingFirst();
    }

    /** What a login keeps: the user id, the session token and the user's info. */
    private void signIn(LoginResponse user) {
        // The id and token go into preferences first, because the user-info request below and the
        // screens built later depend on them.
        PrefHelper.saveString("userid", user.getUsers());
        PrefHelper.saveString("Token", user.getToken());
        Map<String, String> param = new HashMap<>();
        param.put("userid", user.getUsers());
        // Fetched with blockingFirst so AppStore holds the user before any activity is built.
        AppStore.getInstance().saveUserInfo(ApiConfig.getInstance().getUserInfo(param).blockingFirst().getUserinfo());
    }

    /**
     * Creates a post with one picture and no location; rates is its price in coins, so "10" makes
     * a post that costs 10 to open (100 seeded coins drop to 90 in postsOfAUser).
     */
    private void publish(LoginResponse user, String content, String rates) {
        Map<String, String> param = new HashMap<>();
        param.put("userid", user.getUsers());
        param.put("token", user.getToken());
        param.put("content", content);
        param.put("location", "");
        param.put("rates", rates);
        param.put("media", PNG);
        ApiConfig.getInstance().publish(param).blockingFirst();
    }

    /** Lays the window out tall enough for every row to be bound. */
    private static View layout(View root) {
        // Without an exact measure and layout the RecyclerView has no bound rows, and
        // findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        return root;
    }

    /**
     * Lays the window out again on every call, so rows added after a load or refresh are bound
     * before they are read.
     */
    private static RecyclerView list(Activity activity) {
        layout(activity.getWindow().getDecorView());
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    private static View row(Activity activity, int position) {
        // Dereferences the view holder directly, so callers first await the item count that makes
        // the position exist.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /**
     * Down, move and up at one timestamp from y=500 to y=500+dy; a negative dy drags up to load
     * more, a positive one pulls down to refresh.
     */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    /**
     * Assumes the latest AlertDialog's custom view is the EditText; the positive button submits
     * the typed text.
     */
    private static void answer(String text) {
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void postsOfAUser() throws Exception {
        // Twelve posts, with only the last one priced at 10 coins, so the list has more than one
        // page.
        for (int i = 1; i <= 12; i++) {
            publish(author, "动态" + i, i == 12 ? "10" : "0");
        }
        // A second account views the author's posts, so the screen shows another user's title and
        // hides publishing.
        LoginResponse viewer = login("13800000002");
        signIn(viewer);
        // Without a userid extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(DynamicActivity.class).setup().get().isFinishing());

        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("userid", author.getUsers())).setup().get();
        assertEquals("TA动态", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_publish).getVisibility());
        // The first page holds 10 posts, newest first, so post 12 is row 0.
        await(() -> list(activity).getAdapter().getItemCount() == 10);
        assertEquals("动态12", text(row(activity, 0), R.id.tv_content).getText().toString());
        View refresh = activity.findViewById(R.id.refreshLayout);
        // Dragging up loads the remaining 2 (10+2=12), pulling down resets to the first page of
        // 10, and dragging up again reloads 12.
        pull(refresh, -400);
        await(() -> list(activity).getAdapter().getItemCount() == 12);
        pull(refresh, 400);
        await(() -> list(activity).getAdapter().getItemCount() == 10);
        pull(refresh, -400);
        await(() -> list(activity).getAdapter().getItemCount() == 12);

        // Every row belongs to the same author, so following from row 0 updates the follow label
        // on row 1 too; the second tap unfollows.
        text(row(activity, 0), R.id.tv_follow).performClick();
        await(() -> text(row(activity, 1), R.id.tv_follow).getText().toString().equals("已关注"));
        text(row(activity, 0), R.id.tv_follow).performClick();
        await(() -> text(row(activity, 1), R.id.tv_follow).getText().toString().equals("关注"));

        // The comment goes to row 1 (post 11), which is free, unlike row 0.
        text(row(activity, 1), R.id.tv_comment).performClick();
        answer("真好看");
        await(() -> ((LinearLayout) row(activity, 1).findViewById(R.id.ll_comments)).getChildCount() == 1);
        ((LinearLayout) row(activity, 1).findViewById(R.id.ll_comments)).getChildAt(0).performClick();
        answer("谢谢");
        await(() -> ((LinearLayout) row(activity, 1).findViewById(R.id.ll_comments)).getChildCount() == 2);
        assertTrue(((TextView) ((LinearLayout) row(activity, 1).findViewById(R.id.ll_comments)).getChildAt(1)).getText().toString().matches(".*回复.*：谢谢"));

        text(row(activity, 1), R.id.tv_report).performClick();
        // The report button opens a list dialog of reasons, and the first reason is picked.
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        reasons.performItemClick(reasons, 0, 0);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        // a post with a price: the coin dialog while the balance is short, then paid and opened
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tv_lock).getVisibility());
        // Before any coins are seeded the viewer cannot pay the 10-coin price, so the tap only
        // shows CoinDialog.
        row(activity, 0).findViewById(R.id.tv_lock).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        // Seeds 100 coins on the server; the second tap pays 10, unlocks the post and leaves
        // 100-10=90 in the money preference.
        Seed.coins(server, viewer.getUsers(), 100);
        row(activity, 0).findViewById(R.id.tv_lock).performClick();
        await(() -> row(activity, 0).findViewById(R.id.tv_lock).getVisibility() == View.GONE);
        assertEquals("90", PrefHelper.getString("money"));

        // the first tap finds no gift list and asks for it; the next opens the dialog
        text(row(activity, 1), R.id.tv_gift).performClick();
        // The first tap only fetches the gift list; the dialog can open once the list sits in
        // CacheManager under "cache_gift".
        await(() -> CacheManager.getInstance(activity).get("cache_gift") != null);
        text(row(activity, 1), R.id.tv_gift).performClick();
        MultiGiftDialog gifts = (MultiGiftDialog) ShadowDialog.getLatestDialog();
        // The dialog window is laid out so the grid's first cell exists to be tapped.
        RecyclerView grid = (RecyclerView) layout(gifts.getWindow().getDecorView()).findViewById(R.id.recycler_menu);
        grid.getChildAt(0).performClick();
        gifts.findViewById(R.id.tv_send).performClick();
        await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first gift costs 1 coin here, so the balance goes from 90 to 89.
        assertEquals("89", PrefHelper.getString("money"));
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        // A single free post, so the only row is row 0.
        publish(author, "动态", "0");
        LoginResponse viewer = login("13800000002");
        signIn(viewer);
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("userid", author.getUsers())).setup().get();
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        // Queries the author's posts as seen by the viewer, to read the like count back from the
        // server.
        Map<String, String> param = new HashMap<>();
        param.put("userid", viewer.getUsers());
        param.put("touid", author.getUsers());
        param.put("page", "0");
        // Each step is {count before, count after}: like takes 0 to 1, then unlike takes 1 back to
        // 0.
        for (String[] step : new String[][]{{"0", "1"}, {"1", "0"}}) {
            TextView like = text(row(activity, 0), R.id.tv_like);
            assertEquals(step[0], like.getText().toString());
            // The icon tracks the count: the liked drawable when it reads "1", the plain one
            // otherwise.
            assertEquals(step[0].equals("1") ? R.drawable.push_ic_like_s : R.drawable.push_ic_like,
                    shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
            like.performClick();
            await(() -> text(row(activity, 0), R.id.tv_like).getText().toString().equals(step[1]));
            // Reading the count from the server shows that the tap reached the server and did not
            // only change the label.
            assertEquals(step[1], ApiConfig.getInstance().getDynamicList(param).blockingFirst().getList().get(0).getLikes());
        }
        assertEquals(R.drawable.push_ic_like, shadowOf(text(row(activity, 0), R.id.tv_like).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void publishAPost() throws Exception {
        // The author views their own posts, which gives the own-posts title and a visible publish
        // button.
        signIn(author);
        PrefHelper.saveString("sex", "1");
        PrefHelper.saveString("city", "深圳市");
        PrefHelper.saveString("newstatus", "0");
        // Granted up front so the picker, camera and location steps do not stop at a runtime
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // one's own posts offer publishing: a picture post
        DynamicActivity mine = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("userid", author.getUsers())).setup().get();
        assertEquals("我的动态", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        mine.findViewById(R.id.tv_publish).performClick();
        // The picture button in the chooser dialog starts the publish screen with type "pic".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pic).performClick();
        Intent start = shadowOf(mine).getNextStartedActivity();
        assertEquals("pic", start.getStringExtra("type"));
        DynamicPublishActivity activity = Robolectric.buildActivity(DynamicPublishActivity.class, start).setup().get();
        activity.findViewById(R.id.tv_tips).performClick();
        // The tips link starts an activity with a url extra; TestSupport.page fetches that page's
        // HTML.
        assertTrue(TestSupport.page(shadowOf(activity).getNextStartedActivity().getStringExtra("url")).contains("<title>动态案例</title>"));
        // Publishing checks the content first and the media second, as the two toasts in turn
        // show.
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入发布主题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("今天天气不错");
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请上传照片或视频", ShadowToast.getTextOfLatestToast());

        // a picture from the picker
        File picture = new File(activity.getCacheDir(), "sea.png");
        // The decoded PNG is written to a real cache file, so the picker result points at data the
        // screen can read.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(android.util.Base64.decode(PNG, android.util.Base64.DEFAULT));
        }
        // Position 0 holds the add cell; it starts a GET_CONTENT picker for a result.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering the picked file's Uri adds one picture, so the adapter grows from one item to
        // two.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // a place from the location list
        activity.findViewById(R.id.rl_set_location).performClick();
        Intent locate = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The location list is built from the request intent, and its chosen result is fed back to
        // the publish screen.
        LocationListActivity places = Robolectric.buildActivity(LocationListActivity.class, locate).setup().get();
        // The list is the first child of the content view, as the screen has no id for it.
        ListView placeList = (ListView) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        // Picking item 1 yields the city saved in preferences above.
        placeList.performItemClick(placeList, 1, 1);
        shadowOf(activity).receiveResult(locate, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        // a price from the option picker
        activity.findViewById(R.id.rl_set_postage).performClick();
        OptionPickerDialog prices = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        // Confirming without scrolling takes the picker's default, shown as a 5-coin price.
        prices.findViewById(R.id.tv_ok).performClick();
        assertEquals("5聊币", ((TextView) activity.findViewById(R.id.tv_postage)).getText().toString());

        activity.findViewById(R.id.tv_publish).performClick();
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish closes the screen.
        assertTrue(activity.isFinishing());

        // A fresh list screen shows the new post with its text, its location and one picture.
        DynamicActivity posts = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("userid", author.getUsers())).setup().get();
        await(() -> list(posts).getAdapter().getItemCount() == 1);
        assertEquals("今天天气不错", text(row(posts, 0), R.id.tv_content).getText().toString());
        assertEquals("深圳市", text(row(posts, 0), R.id.tv_location).getText().toString());
        assertEquals(1, ((LinearLayout) row(posts, 0).findViewById(R.id.ll_pics)).getChildCount());
    }

    @Test
    public void publishWithoutATypeExtra() throws Exception {
        signIn(author);
        PrefHelper.saveString("newstatus", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Built with no intent extras, so the screen has no type extra; publishing still succeeds.
        DynamicPublishActivity activity = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("没有类型");
        File picture = new File(activity.getCacheDir(), "sky.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(android.util.Base64.decode(PNG, android.util.Base64.DEFAULT));
        }
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.tv_publish).performClick();
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftDialogsSwipedToTheLastTabAndBuiltWithATheme() throws Exception {
        // A plain host activity is enough, because the dialogs here are built directly with their
        // data.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // two categories of 8 gifts, the second starting at gift 8: a swipe to page 1 highlights its tab
        List<GiftBean> gifts = Arrays.asList(new GiftBean[16]);
        for (android.app.Dialog dialog : new android.app.Dialog[]{
                new MultiGiftDialog(activity, 1f, Gravity.BOTTOM, Arrays.asList("热门", "豪华"), Arrays.asList(8), gifts),
                new SingleGiftDialog(activity, 1f, Gravity.BOTTOM, Arrays.asList("热门", "豪华"), Arrays.asList(8), gifts)}) {
            // Both dialog classes run through the same checks.
            dialog.show();
            View root = layout(dialog.getWindow().getDecorView());
            ((RecyclerView) root.findViewById(R.id.recycler_menu)).scrollBy(720, 0);
            // A second layout pass lets the tab row show the new selection.
            RecyclerView tabs = (RecyclerView) layout(root).findViewById(R.id.tab_indicator);
            assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.indicator_line).getVisibility());
        }
        // the theme constructors open an empty dialog
        for (android.app.Dialog dialog : new android.app.Dialog[]{new MultiGiftDialog(activity, android.R.style.Theme_Dialog),
                new SingleGiftDialog(activity, android.R.style.Theme_Dialog)}) {
            dialog.show();
            // With no categories or gifts, the grid shows no cells.
            assertEquals(0, ((RecyclerView) layout(dialog.getWindow().getDecorView()).findViewById(R.id.recycler_menu)).getChildCount());
        }
    }

    @Test
    public void giftDialogs() throws Exception {
        publish(author, "动态", "0");
        LoginResponse viewer = login("13800000002");
        signIn(viewer);
        // 100 coins, not enough for the ten-gift send below.
        Seed.coins(server, viewer.getUsers(), 100);
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("userid", author.getUsers())).setup().get();
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        text(row(activity, 0), R.id.tv_gift).performClick();
        // As in postsOfAUser, the first tap only fills the gift cache.
        await(() -> CacheManager.getInstance(activity).get("cache_gift") != null);
        text(row(activity, 0), R.id.tv_gift).performClick();
        MultiGiftDialog dialog = (MultiGiftDialog) ShadowDialog.getLatestDialog();
        View root = layout(dialog.getWindow().getDecorView());
        // 热门 has 9 gifts (two pages), 豪华 3 (one page)
        RecyclerView tabs = (RecyclerView) root.findViewById(R.id.tab_indicator);
        LinearLayout dots = (LinearLayout) root.findViewById(R.id.ll_radius);
        // Two categories give two tabs; 9 gifts need 2 pages and 3 gifts need 1, so there are 3
        // dots.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(3, dots.getChildCount());
        // Choosing the second tab jumps to its first page, which is overall page 2, so the third
        // dot is checked.
        tabs.getChildAt(1).findViewById(R.id.tv_indicator).performClick();
        layout(root);
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());

        RecyclerView grid = (RecyclerView) root.findViewById(R.id.recycler_menu);
        // The first category fills two pages of eight, 16 positions, so position 16 is the first
        // cell of the second category.
        View car = grid.getLayoutManager().findViewByPosition(16);
        assertEquals("跑车", text(car, R.id.tv_gift_name).getText().toString());
        car.performClick();
        root.findViewById(R.id.ll_num).performClick();
        RecyclerView numbers = (RecyclerView) layout(root).findViewById(R.id.recyclerview_num_menu);
        // Row 5 of the count menu sets the count to 10.
        numbers.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("10", text(root.findViewById(R.id.ll_num), R.id.tv_num).getText().toString());
        // Ten of this gift cost more than the 100 seeded coins, so CoinDialog appears.
        root.findViewById(R.id.tv_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        // The recharge button in the gift dialog starts RechargeActivity.
        root.findViewById(R.id.tv_rechange).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the single dialog sends the gift tapped
        List<GiftBean> hot = new Gson().fromJson(new JSONObject(CacheManager.getInstance(activity).get("cache_gift")).getString("热门"),
                new TypeToken<List<GiftBean>>() {
                }.getType());
        // The single dialog gets the first 8 gifts of the first category as one page.
        SingleGiftDialog single = new SingleGiftDialog(activity, 1f, Gravity.BOTTOM, Arrays.asList("热门"), Arrays.asList(8), hot.subList(0, 8));
        List<GiftBean> sent = new ArrayList<>();
        // Its listener receives the tapped gift straight away; recharge is not exercised here.
        single.setOnGiftCallListener(new SingleGiftDialog.OnGiftCallListener() {
            @Override
            public void send(GiftBean gift) {
                sent.add(gift);
            }

            @Override
            public void recharge() {
            }
        });
        single.show();
        ((RecyclerView) layout(single.getWindow().getDecorView()).findViewById(R.id.recycler_menu)).getChildAt(2).performClick();
        // The cell at position 2 holds the gift named "爱心".
        assertEquals("爱心", sent.get(0).getTitle());
    }
}
