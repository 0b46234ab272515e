/*
 * Exercises the profile screen, one's own photo albums, the profile editor and the real-person
 * check under Robolectric, against a chat server started per test. setUp registers two users,
 * seeds their nicknames and sex on the server, and signs in as the second one by writing id, token
 * and sex to preferences. Tests open a profile and tap its views, then await the asynchronous
 * results: toasts, list counts, started activities and cached preferences. The coin checks follow
 * one balance: 100 seeded, 99 after a 1-coin gift, 89 after the 10-coin photo, 84 after the 5-coin
 * post.
 */
package com.solrevo.chat.profile;

import static com.solrevo.chat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.ui.person.MyPhotoActivity;
import com.solrevo.chat.ui.person.OtherPhotoActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.ui.person.RealAuthActivity;
import com.solrevo.chat.ui.person.ShowPhotoActivity;
import com.solrevo.chat.util.Dialog.ActionMenuDialog;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.MultiGiftDialog;
import com.solrevo.chat.util.Dialog.MessageDialog2;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;
import com.solrevo.chat.util.Dialog.SendCardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import stub.server.ChatServer;
import stub.server.Seed;

/** A user's profile, one's own photos, the profile editor and the real-person check, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==";
    /**
     * Started in setUp and stopped in tearDown; login reads its recorded codes.
     */
    private ChatServer server;
    /**
     * The profile being viewed; registered first.
     */
    private LoginResponse her;
    /**
     * The signed-in user; registered second.
     */
    private LoginResponse me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        her = login("13800000001");
        me = login("13800000002");
        // Seed.info writes profile fields straight to the server as key/value pairs.
        Seed.info(server, her.getUsers(), "nickname", "小美", "sex", "1");
        Seed.info(server, me.getUsers(), "nickname", "阿强", "sex", "2");
        // Only preferences are set here, with nothing saved to AppStore.
        PrefHelper.saveString("userid", me.getUsers());
        PrefHelper.saveString("Token", me.getToken());
        PrefHelper.saveString("sex", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Same code-login sequence as in PostsAndGiftsTest: request a code, read it back, log in with
     * code and password.
     */
    private LoginResponse login(String phone) {
        Map<String, String> param = params("user", phone);
        ApiConfig.getInstance().getCode("regcode", param).blockingFirst();
        param.put("code", server.lastCode(phone));
        param.put("upwd", "secret");
        return ApiConfig.getInstance().loginByCode(param).blockingFirst();
    }

    /**
     * Reads alternating key/value arguments; an odd count throws at pairs[i + 1].
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Her private photo at 10 coins and her post at 5. */
    private void herPhotoAndPost() {
        // Uploads one private photo and takes the picid of the first photo returned, so the price
        // can be set on it.
        String picid = ApiConfig.getInstance().uploadPhotos(params("userid", her.getUsers(), "token", her.getToken(),
                "album", "private", "images", PNG)).blockingFirst().getPhotolist().get(0).getPicid();
        ApiConfig.getInstance().setPhotoPrice(params("userid", her.getUsers(), "token", her.getToken(), "picids", picid,
                "price", "10")).blockingFirst();
        ApiConfig.getInstance().publish(params("userid", her.getUsers(), "token", her.getToken(), "content", "海边",
                "location", "", "rates", "5", "media", PNG)).blockingFirst();
    }

    /**
     * Waits until the nickname is shown, which means the homepage data has loaded.
     */
    private PersonActivity open(String userId) throws Exception {
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                new Intent().putExtra("userid", userId)).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.nickname)).getText().length() > 0);
        return activity;
    }

    /**
     * Lays out at 720x4000 so the rows read later are bound.
     */
    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        return root;
    }

    private static View cell(Activity activity, int list, int position) {
        layout(activity.getWindow().getDecorView());
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first cell of a page's list, once the list shows it (it is hidden while it loads). */
    private static View first(View page) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        // Layout runs inside the poll and never returns null, so every poll lays the page out
        // again before looking for the row.
        await(() -> layout(page) != null && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int count(Activity activity, int list) {
        return count(activity.getWindow().getDecorView(), list);
    }

    private static int count(View root, int list) {
        // Lists have no adapter until their data arrives, which counts as 0.
        RecyclerView.Adapter adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Opens the overflow menu dialog and picks an item by its position; the tests depend on the
     * order of that menu.
     */
    private static void menu(PersonActivity activity, int item) {
        shadowOf(activity).clickMenuItem(R.id.action_more);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        items.performItemClick(items, item, item);
    }

    private static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(android.util.Base64.decode(PNG, android.util.Base64.DEFAULT));
        }
        return file;
    }

    /** Picks the picture in the picker the screen started. */
    private void pick(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(activity))));
    }

    @Test
    public void anotherUsersProfileAndItsMenu() throws Exception {
        herPhotoAndPost();
        PersonActivity activity = open(her.getUsers());
        assertEquals("小美", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        // The id label carries an "ID:" prefix before the user id.
        assertEquals("ID:" + her.getUsers(), ((TextView) activity.findViewById(R.id.ll_id)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_edit_self).getVisibility());
        // Both strips fill from herPhotoAndPost: one priced private photo and one post.
        await(() -> count(activity, R.id.recyclerview_photo) == 1 && count(activity, R.id.recyclerview_dynamic) == 1);
        // The label joins the private marker with the 10-coin price set in herPhotoAndPost.
        assertEquals("私密 10聊币", ((TextView) cell(activity, R.id.recyclerview_photo, 0).findViewById(R.id.tv_label)).getText().toString());
        // She has received no gifts, so the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_empty).getVisibility());

        // Following hides the follow button; unfollowing from menu item 0 shows it again.
        activity.findViewById(R.id.ll_follow).performClick();
        toast("关注成功");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_follow).getVisibility());
        menu(activity, 0);
        toast("取消关注成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_follow).getVisibility());
        menu(activity, 1);
        toast("加入黑名单成功");
        // Item 3 opens a reasons dialog, and reason 2 files the report.
        menu(activity, 3);
        ActionMenuDialog reasons = (ActionMenuDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) reasons.findViewById(R.id.lv_items);
        items.performItemClick(items, 2, 2);
        toast("举报成功");
        // Item 2 is refused with an already-reported toast after the report above.
        menu(activity, 2);
        toast("你已经举报过TA了");
        // Item 4 shows a message dialog whose text includes her ID.
        menu(activity, 4);
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString()
                .contains("ID:" + her.getUsers()));
    }

    @Test
    public void actionsOnAnotherUsersProfile() throws Exception {
        herPhotoAndPost();
        // Gives her a voice sign, so the voice view is shown later.
        Seed.info(server, her.getUsers(), "voicesign", server.url() + "voice.mp3");
        // Connects the IM client as me, so the greeting card below can store its message.
        RongIM.connect(me.getImtoken(), null);
        PersonActivity activity = open(her.getUsers());
        await(() -> count(activity, R.id.recyclerview_photo) == 1 && count(activity, R.id.recyclerview_dynamic) == 1);

        // a call needs a balance above the rate (a voice minute here), else the coin dialog
        activity.findViewById(R.id.tv_go_audio).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoinDialog);
        // The server balance and the cached money preference are both set to 100.
        Seed.coins(server, me.getUsers(), 100);
        PrefHelper.saveString("money", "100");
        activity.findViewById(R.id.tv_go_audio).performClick();
        // The call is logged toward her IM target id, since no call service is available here.
        assertEquals("call CALL_MEDIA_TYPE_AUDIO to heihei" + her.getUsers() + ": no call service in the stand-in",
                ShadowLog.getLogsForTag("RongCallKit").get(0).msg);
        // a woman calling: when the other side can't pay her rate, the private chat opens instead
        PrefHelper.saveString("sex", "1");
        // Her 10-coin rate exceeds her balance, so the screen toasts and opens the private chat
        // instead of calling.
        PrefHelper.saveString("Virates", "10");
        activity.findViewById(R.id.tv_go_video).performClick();
        assertEquals("对方聊币不足，去【拿提成】发推荐套餐充币", ShadowToast.getTextOfLatestToast());
        assertEquals("heihei" + her.getUsers(), shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // Back to the male account for the remaining steps.
        PrefHelper.saveString("sex", "2");

        activity.findViewById(R.id.tv_chat).performClick();
        assertEquals("heihei" + her.getUsers(), shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // a greeting card with the phrases the server has, sent as a text message
        activity.findViewById(R.id.tv_send_card).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SendCardDialog);
        ListView phrases = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        // Picking phrase 1 sends it as one text message in the private conversation.
        phrases.performItemClick(phrases, 1, 1);
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "heihei" + her.getUsers()).size());

        // a gift: on a new install the first tap fetches the gift list, then opens the dialog with its pictures
        activity.findViewById(R.id.tv_sendgift).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MultiGiftDialog);
        MultiGiftDialog gifts = (MultiGiftDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) layout(gifts.getWindow().getDecorView()).findViewById(R.id.recycler_menu);
        await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_gift)).getDrawable() != null);
        grid.getChildAt(0).performClick();
        gifts.findViewById(R.id.tv_send).performClick();
        // One gift indicator and a count of one; the gift cost 1 coin, so 100 becomes 99.
        await(() -> ((LinearLayout) activity.findViewById(R.id.ll_gift_ind)).getChildCount() == 1);
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.tv_gift_num)).getText().toString());
        assertEquals("99", PrefHelper.getString("money"));

        // her private photo: paid for once, then shown
        cell(activity, R.id.recyclerview_photo, 0).performClick();
        await(() -> "89".equals(PrefHelper.getString("money")));
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), show.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get().isFinishing());

        // her post at 5 coins: paid for, then uncovered
        cell(activity, R.id.recyclerview_dynamic, 0).performClick();
        await(() -> "84".equals(PrefHelper.getString("money")));
        assertEquals("海边", ((TextView) cell(activity, R.id.recyclerview_dynamic, 0).findViewById(R.id.tv_label)).getText().toString());

        // the voice sign plays with its animation, and a second tap stops both; a slow source (1 s to
        // prepare) loads without holding the screen
        String voice = server.url() + "voice.mp3";
        // The media info gives the source a 3000 ms length and a 1000 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        View sign = activity.findViewById(R.id.iv_voice_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        long tapped = SystemClock.uptimeMillis();
        sign.performClick();
        // The clock has not moved, so the tap returned without waiting out the preparation.
        assertEquals(tapped, SystemClock.uptimeMillis());
        assertTrue(((AnimationDrawable) sign.getBackground()).isRunning());
        // Idling one second lets the preparation finish on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sign.performClick();
        assertFalse(((AnimationDrawable) sign.getBackground()).isRunning());
    }

    @Test
    public void ownAndBannedProfiles() throws Exception {
        // Her voice rate of 6 is seeded for me, so opening my own profile copies it into the
        // Vorates preference.
        Seed.info(server, me.getUsers(), "vorates", "6");
        PersonActivity own = open(me.getUsers());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_edit_self).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_menu).getVisibility());
        assertEquals("6", PrefHelper.getString("Vorates"));
        // Opening one's own profile also caches the nickname under login_nickname.
        assertEquals("阿强", PrefHelper.getString("login_nickname"));
        own.findViewById(R.id.tv_edit_self).performClick();
        assertEquals(EditInfoActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        // one's own empty photo strip still opens the album
        await(() -> count(own, R.id.recyclerview_photo) == 1);
        cell(own, R.id.recyclerview_photo, 0).performClick();
        assertEquals(MyPhotoActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        // Status "1" marks her banned, so her profile finishes with a toast.
        Seed.info(server, her.getUsers(), "status", "1");
        PersonActivity banned = Robolectric.buildActivity(PersonActivity.class,
                new Intent().putExtra("userid", her.getUsers())).setup().get();
        await(banned::isFinishing);
        assertEquals("该用户已被系统封停", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // a public photo, then a private one, each from the picker
        View page = layout(pager.getChildAt(0));
        await(() -> count(page, R.id.recyclerview) == 1);
        first(page).performClick();
        pick(activity);
        // The picked photo adds a cell, so each album grows from 1 to 2.
        await(() -> count(page, R.id.recyclerview) == 2);
        pager.setCurrentItem(1);
        View secret = pager.getChildAt(1);
        await(() -> count(secret, R.id.recyclerview) == 1);
        first(secret).performClick();
        pick(activity);
        await(() -> count(secret, R.id.recyclerview) == 2);

        // edit mode: price the private photo
        TextView edit = (TextView) activity.findViewById(R.id.tv_right);
        // The right button enters edit mode, in which a tap selects the photo.
        edit.performClick();
        first(secret).performClick();
        secret.findViewById(R.id.tv_set_postage).performClick();
        ((OptionPickerDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        toast("设置成功");
        // After a successful edit the button reads "编辑" again, so edit mode has ended.
        assertEquals("编辑", edit.getText().toString());
        // and delete the public one
        edit.performClick();
        first(page).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        toast("删除成功");
        // Deleting the public photo leaves only the single cell.
        assertEquals(1, count(page, R.id.recyclerview));

        // she sees the private photo at its price, and can't pay it
        PrefHelper.saveString("userid", her.getUsers());
        PrefHelper.saveString("Token", her.getToken());
        Intent start = new Intent(activity, OtherPhotoActivity.class).putExtra("userid", me.getUsers()).putExtra("nickname", "阿强");
        OtherPhotoActivity other = Robolectric.buildActivity(OtherPhotoActivity.class, start).setup().get();
        await(() -> ((RecyclerView) other.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertEquals("私密 5聊币", ((TextView) cell(other, R.id.recyclerview, 0).findViewById(R.id.tv_label)).getText().toString());
        cell(other, R.id.recyclerview, 0).performClick();
        toast("聊币不足");
    }

    @Test
    public void editInfoAndRealAuth() throws Exception {
        // The nickname field fills asynchronously from the server, so the test waits for it.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra("down", true)).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_nickname);
        await(() -> name.getText().toString().equals("阿强"));
        ((EditText) edit.findViewById(R.id.et_sign)).setText("你好");
        ((EditText) edit.findViewById(R.id.et_secret_photo)).setText("20");
        edit.findViewById(R.id.tv_right).performClick();
        toast("保存成功");
        assertTrue(edit.isFinishing());
        assertTrue(PrefHelper.getBoolean(PrefHelper.IS_SECRET_PHOTO_SET, false));
        // The new sign is read back from the server's homepage data.
        assertEquals("你好", ApiConfig.getInstance().getHomepage(params("userid", me.getUsers())).blockingFirst()
                .getUserinfo().getTxtsign());

        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
        auth.findViewById(R.id.tv_right).performClick();
        // Submitting with no photo is refused; after a picked photo the check succeeds and Isauth
        // becomes "1".
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.tv_pick).performClick();
        pick(auth);
        auth.findViewById(R.id.tv_right).performClick();
        toast("认证成功");
        assertEquals("1", PrefHelper.getString("Isauth"));
    }
}
