/*
 * Exercises the chat layer end to end under Robolectric, against a ChatServer started for each
 * test and the ImCloud push hook of the IM client. The helpers form one path: user() signs a user
 * up by open id, login() stores that user's session preferences and connects the IM client,
 * deliver() pushes a private message and drains the main looper, and open() starts a conversation
 * the way RongIM links to it. Assertions then read preferences, stored messages, dialogs,
 * notifications, broadcasts and started intents. Each test calls login() first, and login()
 * returns only once login_id holds the connected IM id.
 */
package com.solrevo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.ui.entrance.MainActivity;
import com.solrevo.chat.ui.entrance.SplashActivity;
import com.solrevo.chat.ui.login.LoginActivity;
import com.solrevo.chat.ui.news.ConversationActivity;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.Dialog.ActionSheetDialog;
import com.solrevo.chat.util.Dialog.CommonDialog;
import com.solrevo.chat.util.Dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.sight.record.SightRecordActivity;
import io.rong.stub.ImCloud;
import stub.server.ChatServer;

/** Chat: ChatManager's IM events, the conversation screen and its plug-ins, with both stand-ins running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets ChatServer take a free loopback port; startServer also points the host
        // preference at it and resets ApiConfig, so the next ApiConfig.getInstance() talks to this
        // server.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // The plug-in test sets this static field to "chuizi", and static state outlives a
        // Robolectric test, so it is put back here for the next one.
        MyApplication.channel = "official";
    }

    /** A user signed up on the server (by open id); answers its session. */
    private LoginResponse user(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", name);
        map.put("nickname", name);
        map.put("gender", "女");
        // blockingFirst holds the test thread until the server's first answer, so the user exists
        // when this returns; the answer carries the user id (getUsers), the API token and the IM
        // token. The open id is also the nickname, which is the name the conversation lines show,
        // as in "me：在的".
        return ApiConfig.getInstance().loginByOpenId(map).blockingFirst();
    }

    /** Logs a new user in as LoginPresenter leaves it: session preferences and the IM connection. */
    private String login(String sex) throws Exception {
        LoginResponse me = user("me");
        PrefHelper.saveString("userid", me.getUsers());
        // The sex preference steers later screens: with "1" the image and sight plug-ins first
        // show a CommonDialog, with "0" the image plug-in goes straight to permissions.
        PrefHelper.saveString("sex", sex);
        PrefHelper.saveString("Token", me.getToken());
        UserSession.getInstance().setLoginToken(me.getImtoken());
        RongIM.connect(me.getImtoken(), ChatManager.getInstance().createConnectCallback());
        // The connect callback is asynchronous; the wait runs the main looper until login_id
        // becomes "heihei" followed by the user id, and fails after ten seconds.
        TestSupport.await(() -> PrefHelper.getString("login_id").equals("heihei" + me.getUsers()));
        return me.getUsers();
    }

    /** The IM cloud pushes a private message from a user. */
    private static void deliver(String from, MessageContent content) {
        Message message = Message.obtain(from, ConversationType.PRIVATE, content);
        message.setSenderUserId(from);
        ImCloud.deliver(message);
        // Idling the main looper runs whatever the delivery posted to it, so assertions after
        // deliver see the handled message.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Message> messages(ConversationType type, String targetId) {
        // Tests read these oldest first: after one received line and one reply, get(1) is the
        // reply.
        return RongIMClient.getInstance().getMessages(type, targetId);
    }

    /** Opens the conversation the way the app does (RongIM's link to ConversationActivity). */
    private ConversationActivity open(ConversationType type, String targetId) {
        RongIM.getInstance().startConversation(app, type, targetId, "对话");
        // Robolectric records the started intent on the application instead of building the
        // activity, and getNextStartedActivity takes it off that queue.
        Intent link = shadowOf(app).getNextStartedActivity();
        // Fails if the manifest no longer resolves RongIM's conversation link to
        // ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume with the link, as the system
        // would on a device.
        return Robolectric.buildActivity(ConversationActivity.class, link).setup().get();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first and pre-order with the root included, so get(0) on the result is the first
        // match in layout order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The titles of the plug-in bar (every button but "发送"). */
    private static List<String> plugins(Activity conversation) {
        List<String> titles = new ArrayList<>();
        for (Button b : views(conversation.findViewById(R.id.chat_view), Button.class)) {
            // "发送" is the send button, not a plug-in; the remaining titles keep layout order,
            // which the plug-in assertions compare exactly.
            if (!b.getText().toString().equals("发送")) titles.add(b.getText().toString());
        }
        return titles;
    }

    private static void tap(Activity conversation, String plugin) {
        for (Button b : views(conversation.findViewById(R.id.chat_view), Button.class)) {
            // Every button with that text is clicked, not only the first; the looper is idled
            // afterwards so the click's posted work runs.
            if (b.getText().toString().equals(plugin)) b.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> lines(Activity conversation) {
        ListView list = views(conversation.findViewById(R.id.chat_view), ListView.class).get(0);
        List<String> lines = new ArrayList<>();
        // The first ListView under chat_view is the message list; its adapter items are cast to
        // String, the "name：text" lines the tests compare.
        for (int i = 0; i < list.getAdapter().getCount(); i++) lines.add((String) list.getAdapter().getItem(i));
        return lines;
    }

    @Test
    public void incomingMessagesAreSortedOut() throws Exception {
        String me = login("0");
        // heihei3 moves the app to another server: the next request goes there
        PrefHelper.saveString("host", "http://127.0.0.1:1/");
        // Nothing listens on loopback port 1, so after the reset ApiConfig is rebuilt toward a
        // host no request can reach.
        ApiConfig.reset();
        ApiConfig.getInstance();
        // The text is the server URL with its trailing slash stripped, yet the stored host then
        // equals server.url(), slash included.
        deliver("heihei3", TextMessage.obtain(server.url().replaceAll("/$", "")));
        assertEquals(server.url(), PrefHelper.getString("host"));
        Map<String, String> map = new HashMap<>();
        map.put("userid", me);
        // No reset between the delivery and this request: the answer coming back from the server
        // shows the delivered address reached ApiConfig on its own.
        assertEquals(me, ApiConfig.getInstance().getUserInfo(map).blockingFirst().getUserinfo().getUserid());
        // its other texts are no address
        deliver("heihei3", TextMessage.obtain("http 地址稍后通知"));
        assertEquals(server.url(), PrefHelper.getString("host"));
        // the service account's messages are re-filed under customer service
        deliver("heihei2", TextMessage.obtain("您好"));
        // The message from heihei2 is stored under CUSTOMER_SERVICE, not PRIVATE, and its user
        // info carries the name "在线客服".
        assertEquals("在线客服", messages(ConversationType.CUSTOMER_SERVICE, "heihei2").get(0).getContent().getUserInfo().getName());
        // a blocked word deletes the message, and it is not notified
        AppStore.getInstance().saveKeywords(Collections.singletonList("微信"));
        TextMessage blocked = TextMessage.obtain("加我微信");
        // User info is attached on purpose: such a message is otherwise notified, as the next test
        // shows, so an empty notification list proves the block.
        blocked.setUserInfo(new UserInfo("heihei70", "Eve", Uri.parse("")));
        deliver("heihei70", blocked);
        assertTrue(messages(ConversationType.PRIVATE, "heihei70").isEmpty());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // an accepted friend request adds the friend
        deliver("heihei71", new ContactNotificationMessage("AcceptResponse", "71", "{\"sourceUserNickname\":\"Amy\"}"));
        // The friend is stored by the bare id "71" from the notification, without the heihei
        // prefix of the sender.
        assertTrue(AppStore.getInstance().isFriend("71"));
    }

    @Test
    public void aMessageWithUserInfoIsNotifiedOutsideTheConversation() throws Exception {
        login("0");
        // The first delivery shows its MessageDialog while this MainActivity is resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextMessage text = TextMessage.obtain("在吗");
        text.setUserInfo(new UserInfo("heihei72", "Bob", Uri.parse("")));
        deliver("heihei72", text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals("Bob", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getCharSequence("android.title").toString());
        // The "notic_message" broadcast is bound to the app's own package.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> b.getAction().equals("notic_message") && app.getPackageName().equals(b.getPackage())));
        // a screen beneath another pops no dialog
        main.pause().stop();
        deliver("heihei72", text);
        // Once MainActivity is stopped, a new delivery leaves the earlier dialog not showing.
        assertFalse(dialog.isShowing());
        main.destroy();
        // Counting shown dialogs before and after opening the sender's conversation checks that a
        // message for the open conversation adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        open(ConversationType.PRIVATE, "heihei72");
        deliver("heihei72", text);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aUserStillLoggedInIsConnectedWhenTheAppStartsAgain() throws Exception {
        // No login() here: only the user id and IM token are stored and login_id starts unset, so
        // its appearance shows that the app's own start connected the IM client.
        LoginResponse me = user("me");
        PrefHelper.saveString("userid", me.getUsers());
        UserSession.getInstance().setLoginToken(me.getImtoken());
        LaunchTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        LaunchTest.open(SplashActivity.class);
        LaunchTest.open(MainActivity.class);
        TestSupport.await(() -> ("heihei" + me.getUsers()).equals(PrefHelper.getString("login_id")));
    }

    @Test
    public void connectionChanges() throws Exception {
        String me = login("0");
        // a refused connection reconnects with the stored token; a token the cloud refuses is dropped
        ImCloud.changeStatus(ConnectionStatus.TOKEN_INCORRECT);
        TestSupport.await(() -> ("heihei" + me).equals(RongIMClient.getInstance().getCurrentUserId()));
        // Replacing the stored loginToken with one the IM cloud refuses makes the same status end
        // with loginToken empty.
        PrefHelper.saveString("loginToken", "forged");
        ImCloud.changeStatus(ConnectionStatus.TOKEN_INCORRECT);
        TestSupport.await(() -> PrefHelper.getString("loginToken").isEmpty());
        // kicked by another client: logged out, and the login screen tells why
        login("0");
        ImCloud.changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefHelper.getString("userid"));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        // LoginActivity built with this intent shows the dialog holding R.id.ok.
        assertTrue(toLogin.getBooleanExtra("kickedByOtherClient", false));
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // log out from the settings
        login("0");
        // After the looper runs, the "SHANDUO_EXIT" broadcast has set the exit flag, left the IM
        // client with no user and started LoginActivity.
        BroadcastManager.getInstance(app).sendBroadcast("SHANDUO_EXIT");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefHelper.getBoolean("exit", false));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // A plain logout carries no kickedByOtherClient extra, which tells it apart from the
        // kicked case.
        assertFalse(toLogin.hasExtra("kickedByOtherClient"));
    }

    @Test
    public void chatUsersAreLoadedAndOpened() throws Exception {
        login("0");
        String amy = user("Amy").getUsers();
        // The first lookup answers null; the wait then shows AppStore filled from the server, and
        // RongIM answers the name afterwards.
        assertNull(RongIM.getInstance().getUserInfo("heihei" + amy));
        TestSupport.await(() -> AppStore.getInstance().getUser(amy) != null);
        assertEquals("Amy", RongIM.getInstance().getUserInfo("heihei" + amy).getName());
        // portrait taps open a normal user's profile only
        ChatManager chat = ChatManager.getInstance();
        Activity conversation = open(ConversationType.PRIVATE, "heihei" + amy);
        ShadowActivity shadow = shadowOf(conversation);
        // heihei2 is the customer-service account, and a CUSTOMER_SERVICE conversation gives no
        // profile either; neither tap starts an activity.
        chat.onUserPortraitClick(conversation, ConversationType.PRIVATE, new UserInfo("heihei2", "人工客服", Uri.parse("")));
        chat.onUserPortraitClick(conversation, ConversationType.CUSTOMER_SERVICE, new UserInfo("heihei" + amy, "Amy", Uri.parse("")));
        assertNull(shadow.getNextStartedActivity());
        chat.onUserPortraitClick(conversation, ConversationType.PRIVATE, new UserInfo("heihei" + amy, "Amy", Uri.parse("")));
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the bare user id, without the heihei prefix.
        assertEquals(amy, profile.getStringExtra("userid"));
        // an accepted request in the conversation list opens the private chat
        chat.onConversationClick(conversation, null, new UIConversation(
                new ContactNotificationMessage("AcceptResponse", amy, "{\"sourceUserNickname\":\"Amy\"}"), "heihei" + amy));
        // The private chat opens as a link whose targetId is the IM id and whose title comes from
        // sourceUserNickname in the notification data.
        Uri chatLink = shadow.getNextStartedActivity().getData();
        assertEquals("heihei" + amy, chatLink.getQueryParameter("targetId"));
        assertEquals("Amy", chatLink.getQueryParameter("title"));
        // one with no data opens it too
        chat.onConversationClick(conversation, null, new UIConversation(new ContactNotificationMessage("AcceptResponse", amy, ""), "heihei" + amy));
        assertEquals("heihei" + amy, shadow.getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aProfilesChatIsTitledWithTheNameAndASendersTapOpensTheirProfile() throws Exception {
        login("0");
        String amy = user("Amy").getUsers();
        // PersonActivity takes the bare user id as its userid extra.
        ActivityController<PersonActivity> first = Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("userid", amy)).setup();
        PersonActivity profile = first.get();
        TestSupport.await(() -> AppStore.getInstance().getUser(amy) != null);
        profile.findViewById(R.id.tv_chat).performClick();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The conversation opened from the profile is titled with the loaded name, not the "对话"
        // title that open() passes.
        assertEquals("Amy", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());
        deliver("heihei" + amy, TextMessage.obtain("你好"));
        ListView list = views(conversation.findViewById(R.id.chat_view), ListView.class).get(0);
        // Clicking the first message row, the received one, opens its sender's profile.
        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(conversation).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(amy, next.getStringExtra("userid"));
        // back through both profiles: no gift receiver is left registered
        Robolectric.buildActivity(PersonActivity.class, next).setup().pause().stop().destroy();
        first.pause().stop().destroy();
        // Destroying both profiles must leave no "show_gift" receiver registered on the
        // application.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("show_gift")).isEmpty());
    }

    @Test
    public void theConversationShowsAndSendsMessages() throws Exception {
        String me = login("0");
        String amy = user("Amy").getUsers();
        // The message arrives before the conversation opens, so the list must show stored history
        // as well.
        deliver("heihei" + amy, TextMessage.obtain("在吗"));
        ConversationActivity conversation = open(ConversationType.PRIVATE, "heihei" + amy);
        assertEquals("对话", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());
        views(conversation.findViewById(R.id.chat_view), EditText.class).get(0).setText("在的");
        tap(conversation, "发送");
        TestSupport.await(() -> lines(conversation).toString().equals("[Amy：在吗, me：在的]"));
        // The reply is stored second and sent under the user's own IM id.
        assertEquals("heihei" + me, messages(ConversationType.PRIVATE, "heihei" + amy).get(1).getSenderUserId());
    }

    @Test
    public void pluginBarsFollowTheConversationAndTheAccount() throws Exception {
        login("1");
        // With sex "1" a private chat gets six plug-ins, customer service only "发照片" and "小视频",
        // and a group only "位置"; the order is checked exactly.
        assertEquals("[发照片, 小视频, 语音通话, 视频通话, 赚钱, 位置]", plugins(open(ConversationType.PRIVATE, "heihei80")).toString());
        assertEquals("[发照片, 小视频]", plugins(open(ConversationType.CUSTOMER_SERVICE, "heihei2")).toString());
        assertEquals("[位置]", plugins(open(ConversationType.GROUP, "g1")).toString());
        PrefHelper.saveString("kucool", "1");
        MyApplication.channel = "chuizi";
        // kucool "1" together with channel "chuizi" drops both call plug-ins and "赚钱".
        assertEquals("[发照片, 小视频, 位置]", plugins(open(ConversationType.PRIVATE, "heihei80")).toString());
        // earn opens the 赚钱攻略 page
        PrefHelper.saveString("kucool", "0");
        ConversationActivity conversation = open(ConversationType.PRIVATE, "heihei80");
        tap(conversation, "赚钱");
        Intent earn = shadowOf(conversation).getNextStartedActivity();
        assertEquals("赚钱攻略", earn.getStringExtra("title"));
        // The page URL must answer 200 from the server and carry the same title.
        assertTrue(TestSupport.page(earn.getStringExtra("url")).contains("<title>赚钱攻略</title>"));
    }

    @Test
    public void imagePluginAsksForThePriceThenForPermissions() throws Exception {
        login("1");
        ConversationActivity conversation = open(ConversationType.PRIVATE, "heihei81");
        tap(conversation, "发照片");
        // With sex "1" the tap shows a CommonDialog instead of the picker; confirming it leads to
        // EditInfoActivity with "down" set.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent edit = shadowOf(conversation).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("down", false));
        // no price needed: the picker, once storage and camera are granted
        PrefHelper.saveString("sex", "0");
        tap(conversation, "发照片");
        ShadowActivity.PermissionsRequest request = shadowOf(conversation).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Robolectric does not call back on its own, so the result is delivered by hand; each 0 is
        // PERMISSION_GRANTED, one per requested permission.
        conversation.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Intent selector = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // two photos from Android's picker are sent to the conversation
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, selector).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two URIs in ClipData are how a multiple selection comes back from the picker.
        ClipData photos = ClipData.newRawUri("", Uri.parse("file:///sdcard/a.jpg"));
        photos.addItem(new ClipData.Item(Uri.parse("file:///sdcard/b.jpg")));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, picked);
        // The selector's result is handed on to the conversation by hand, chaining the two
        // activity results.
        shadowOf(conversation).receiveResult(selector, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.await(() -> lines(conversation).toString().equals("[me：[ImageMessage], me：[ImageMessage]]"));
    }

    @Test
    public void sightPluginRecordsAndSendsTheVideo() throws Exception {
        login("1");
        ConversationActivity conversation = open(ConversationType.PRIVATE, "heihei82");
        tap(conversation, "小视频");
        // With the secret-video flag unset and no permissions granted, the first tap stops at a
        // CommonDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        PrefHelper.saveBoolean(PrefHelper.IS_SECRET_VIDEO_SET, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(conversation, "小视频");
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        // tv_capture records a new video; the recorder is started for a result with the chat's
        // target id.
        sheet.findViewById(R.id.tv_capture).performClick();
        Intent record = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(SightRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("heihei82", record.getStringExtra("targetId"));
        File video = File.createTempFile("sight", ".mp4");
        // The recorder's answer is the video path and its length, here a temp file and 5.
        shadowOf(conversation).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("recordSightUrl", video.getPath()).putExtra("recordSightTime", 5));
        // Read without waiting: the sight message is already stored when receiveResult returns.
        List<Message> sent = messages(ConversationType.PRIVATE, "heihei82");
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof SightMessage);
    }
}
