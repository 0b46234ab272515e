/*
 * Walks one new user through the whole app under Robolectric with a ChatServer per test. A second
 * account is first made directly through ApiConfig; then the app is launched, a new phone number
 * registers with the code the server recorded, completes its profile with a captured photo and a
 * nickname, taps the single card on the main screen, follows that user from the profile, sends a
 * phrase and finds the follow listed. Each screen is reached through LaunchTest.open, and each
 * wait uses TestSupport.await, which runs the main looper so server answers are handled.
 */
package com.solrevo.chat;

import static com.solrevo.chat.LaunchTest.launch;
import static com.solrevo.chat.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.ui.entrance.CompleteActivity;
import com.solrevo.chat.ui.entrance.MainActivity;
import com.solrevo.chat.ui.entrance.SplashActivity;
import com.solrevo.chat.ui.login.LoginActivity;
import com.solrevo.chat.ui.login.RegisterActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.SignUtil;
import com.solrevo.chat.wdiget.CardSlidePanel.CardSlidePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import stub.server.ChatServer;

/** Job 5 of the main screen: the whole app as a user runs it, from the launcher to a follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG bytes for the avatar audit
public class WholeAppTest {
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Another user, who registered and completed the profile on another phone. */
    private String otherUser(String phone, String nickname) {
        Map<String, String> p = new HashMap<>();
        p.put("user", phone);
        // The "regcode" request makes the server record a code for the phone, which lastCode then
        // reads back in place of an SMS.
        ApiConfig.getInstance().getCode("regcode", p).blockingFirst();
        p.put("code", server.lastCode(phone));
        // The password goes out through SignUtil.encode of its bytes, as the register screen's
        // request does.
        p.put("upwd", SignUtil.encode("secret1".getBytes()));
        LoginResponse login = ApiConfig.getInstance().loginByCode(p).blockingFirst();
        // The same map is reused, so it is cleared before the profile fields; otherwise the phone,
        // code and password would ride along.
        p.clear();
        p.put("userid", login.getUsers());
        p.put("token", login.getToken());
        p.put("icon", "");
        p.put("sex", "1");
        p.put("nickname", nickname);
        // Only after completeInfo does the account carry a nickname and sex "1", which the main
        // screen shows on its card.
        ApiConfig.getInstance().completeInfo(p).blockingFirst();
        // The bare user id is returned; IM lookups below add the heihei prefix.
        return login.getUsers();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerFollowAndGreet() throws Exception {
        String other = otherUser("13900000001", "小美");
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        open(SplashActivity.class);
        open(LoginActivity.class).findViewById(R.id.ll_register).performClick();

        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_rigster_phone, "13900000002");
        register.findViewById(R.id.tv_get_code).performClick();
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this phone.
        TestSupport.await(() -> server.lastCode("13900000002") != null);
        type(register, R.id.et_rigster_code, server.lastCode("13900000002"));
        type(register, R.id.et_rigster_password, "secret2");
        register.findViewById(R.id.bt_rigster).performClick();

        CompleteActivity complete = open(CompleteActivity.class);
        // Permissions are granted before the header tap so the photo dialog leads straight to the
        // camera path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        complete.findViewById(R.id.iv_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // The camera answer is a thumbnail Bitmap in the "data" extra, the form
        // ACTION_IMAGE_CAPTURE returns without an output URI.
        shadowOf(complete).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        complete.findViewById(R.id.rb_men).performClick();
        type(complete, R.id.et_nickname, "阿明");
        complete.findViewById(R.id.tv_ok).performClick();

        // the main screen's first card is the other user: a tap on the picture opens the profile
        MainActivity main = open(MainActivity.class);
        CardSlidePanel panel = (CardSlidePanel) main.findViewById(R.id.image_slide_panel);
        // The card list loads from the server; the wait ends when exactly one card, the other
        // user, is in the adapter.
        TestSupport.await(() -> panel.getAdapter().getCount() == 1);
        assertEquals("小美", ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
        panel.findViewById(R.id.iv_header).performClick();
        PersonActivity person = open(PersonActivity.class);

        TestSupport.await(() -> person.findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE);
        person.findViewById(R.id.ll_follow).performClick();
        // The follow button hides only after the server accepts the follow.
        TestSupport.await(() -> person.findViewById(R.id.ll_follow).getVisibility() == View.GONE);

        person.findViewById(R.id.tv_send_card).performClick();
        // The phrase dialog fills its list after loading, so the wait needs the dialog showing and
        // lv_items present.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_items) != null);
        ListView phrases = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        String phrase = (String) phrases.getItemAtPosition(0);
        // A null view is enough here: the click listener is driven by position 0, the phrase read
        // just above.
        phrases.performItemClick(null, 0, 0);
        TestSupport.await(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "heihei" + other).isEmpty());
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "heihei" + other);
        // The greeting is stored in the private conversation with the other user and holds the
        // chosen phrase unchanged.
        assertEquals(phrase, ((TextMessage) sent.get(0).getContent()).getContent());

        // back on the main screen, the follow shows under follows
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // findViewHolderForAdapterPosition answers null until the RecyclerView has laid out the
        // row, so the wait needs both the count and the holder.
        TestSupport.await(() -> {
            RecyclerView follows = (RecyclerView) main.findViewById(R.id.recyclerview);
            return follows.getAdapter().getItemCount() == 1 && follows.findViewHolderForAdapterPosition(0) != null;
        });
        View row = ((RecyclerView) main.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小美", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }
}
