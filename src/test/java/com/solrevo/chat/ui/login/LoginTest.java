/*
 * Drives LoginActivity and RegisterActivity under Robolectric against a stub chat server that each
 * test starts in setUp and stops in tearDown. Accounts are created directly through ApiConfig by
 * register. logIn then builds a fresh login screen, types the phone and password, and clicks the
 * login button, leaving each test to wait for the asynchronous outcome. Results are checked
 * through shared state: UserSession, PrefHelper, AppStore, the IM client, and the latest toast or
 * dialog. register, type and logIn are static so SmsCodeTest can reuse them, and this class
 * borrows SmsCodeTest.toast in turn.
 */
package com.solrevo.chat.ui.login;

import static com.solrevo.chat.LaunchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.ui.entrance.CompleteActivity;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.util.SignUtil;

import io.rong.imlib.RongIMClient;
import io.rong.stub.ImCloud;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.ChatServer;

/** Jobs 2, 3 and 7: phone and third-party login on LoginActivity, and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started before each test and stopped after it; tests read lastCode and url from it.
     */
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An account registered on the server with an SMS code, as RegisterActivity would. */
    public static void register(ChatServer server, String phone, String password) {
        // One map grows step by step: the code request needs only the phone, and loginByCode then
        // also takes the code and the encoded password, so the puts must follow the order of the
        // calls.
        Map<String, String> p = new HashMap<>();
        p.put("user", phone);
        // blockingFirst waits for the server's answer, so lastCode on the next line reads the code
        // this request has just produced.
        ApiConfig.getInstance().getCode("regcode", p).blockingFirst();
        p.put("code", server.lastCode(phone));
        // The password is sent through SignUtil.encode rather than as plain text.
        p.put("upwd", SignUtil.encode(password.getBytes()));
        // The login-by-code answer is not needed here and is discarded; the account now exists for
        // logIn to use.
        ApiConfig.getInstance().loginByCode(p).blockingFirst();
    }

    /**
     * Sets the text of the EditText with that id; the cast throws ClassCastException if the id is
     * not an EditText on that screen.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills in and sends the login form; returns the screen. */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before any text is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        // The click only starts the login, and this method returns before it finishes; callers
        // wait on toasts, screens or preferences to see the result.
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        register(server, "13800000001", "secret1");
        logIn("13800000001", "secret1");
        // isfull "0": the new account completes its profile first
        open(CompleteActivity.class);
        // The ids are read only after CompleteActivity has opened, that is, after the login answer
        // has been handled.
        String userId = UserSession.getInstance().getUserId();
        // The IM client and the stub cloud must both report the server user id with heihei in
        // front, which ties the saved login token to the IM connection.
        assertEquals("heihei" + userId, RongIMClient.getInstance().getCurrentUserId());
        assertEquals("heihei" + userId, ImCloud.userIdOf(UserSession.getInstance().getLoginToken()));
        // A new account is stored with Ispay "0", and the blocked-word list loaded into AppStore
        // must contain the checked word.
        assertEquals("0", PrefHelper.getString("Ispay"));
        assertTrue(AppStore.getInstance().getBlockedWords().contains("赌博"));
        // the screen fills in the last phone; the password is not kept on the device
        assertFalse(PrefHelper.getPrefs().contains("login_password"));
        // Planting a value under the password key before reopening the screen shows that the
        // screen removes it, not merely that it avoids writing it.
        PrefHelper.saveString("login_password", SignUtil.encode("secret1".getBytes())); // kept by an earlier version
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is prefilled from the last login, while the password field starts empty.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_login_phone)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
        assertFalse(PrefHelper.getPrefs().contains("login_password"));
    }

    @Test
    public void failedUserInfoIsShown() throws Exception {
        register(server, "13800000001", "secret1");
        logIn("13800000001", "secret1");
        // the login's answer is handled (it queues the IM connect), then the server goes away
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The main looper is pumped by hand: one queued task runs at a time, with a 10 ms sleep
        // when idle so background answers can post, until Token is saved. The loop is capped at
        // 1000 rounds, which is at most about 10 s of idle sleeping.
        for (int i = 0; i < 1000 && PrefHelper.getString("Token").isEmpty(); i++) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        // Stopping the server once Token is saved makes the requests after the login fail; the
        // test then expects the network-failure toast and a closed dialog.
        server.stop();
        SmsCodeTest.toast("网络连接失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginResultSerializes() throws Exception {
        // LoginResult and its nested SystemInfo, SystemLimit and UserInfo are all filled in, so
        // Java serialization has to walk every type; any non-Serializable one would make
        // writeObject throw NotSerializableException.
        LoginResult result = new LoginResult();
        result.setSystem(new LoginResult.SystemInfo());
        result.getSystem().setLimit(new LoginResult.SystemInfo.SystemLimit());
        result.setUserinfo(new LoginResult.UserInfo());
        result.getUserinfo().setName("n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(result);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // A field value set before writing must survive the round trip.
        assertEquals("n", ((LoginResult) back).getUserinfo().getName());
    }

    @Test
    public void localChecksStopTheLogin() throws Exception {
        // Each row holds a phone, a password and the expected toast: empty phone, empty password,
        // a 10-digit phone, and a 5-character password.
        String[][] cases = {{"", "secret1", "请输入手机号"}, {"13800000001", "", "请输入密码"},
                {"1380000000", "secret1", "请输入正确手机号"}, {"13800000001", "12345", "请输入正确密码"}};
        for (String[] c : cases) {
            // A new screen is built for each case, so text typed in one case never reaches the
            // next.
            logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On a new screen the agreement mark starts on, so one click turns it off and the login
        // button is then refused.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("您还没有同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefHelper.getString("login_cudtime")); // loginByPassword never ran
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register(server, "13800000001", "secret1");
        // secret2 is tried against an account registered with secret1.
        logIn("13800000001", "secret2");
        // The refusal arrives asynchronously, so await polls until the latest toast matches.
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused login sets up no session, so the user id stays empty.
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void thirdPartyLogIn() throws Exception {
        // Each row holds a package name, the app name shown in the not-installed toast, and the
        // nickname prefix expected after login.
        String[][] platforms = {{"com.tencent.mobileqq", "QQ", "QQ"},
                {"com.sina.weibo", "新浪微博", "微博"}, {"com.tencent.mm", "微信", "微信"}};
        // Lines up index by index with the platforms rows.
        int[] icons = {R.id.iv_login_qq, R.id.iv_login_weibo, R.id.iv_login_wechat};
        for (int i = 0; i < 3; i++) {
            // A new screen per platform; the package is not installed yet, so the first tap only
            // shows the not-installed toast.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(icons[i]).performClick();
            assertEquals("您还没有安装" + platforms[i][1], ShadowToast.getTextOfLatestToast());
            PackageInfo app = new PackageInfo();
            app.packageName = platforms[i][0];
            // Registering the package through Robolectric's package manager shadow lets the second
            // tap go on to the login.
            shadowOf(login.getPackageManager()).installPackage(app);
            login.findViewById(icons[i]).performClick();
            open(CompleteActivity.class);
            // The saved nickname must start with that platform's prefix followed by 用户.
            assertTrue(PrefHelper.getString("login_nickname").startsWith(platforms[i][2] + "用户"));
        }
    }

    @Test
    public void agreementLinksOpenWebPages() throws Exception {
        // The same agreement tip is checked on both the login screen and the register screen.
        Activity[] screens = {Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get()};
        for (Activity screen : screens) {
            TextView tip = (TextView) screen.findViewById(R.id.tv_rigster_tip);
            // Exactly two clickable spans are expected, in the same order as pages below.
            ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            String[][] pages = {{"registexy", "用户协议"}, {"privacyxy", "隐私政策"}};
            for (int i = 0; i < 2; i++) {
                // Clicking a span starts WebActivity, which open then picks up.
                links[i].onClick(tip);
                WebActivity web = open(WebActivity.class);
                assertEquals(pages[i][1], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
                String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
                // The expected URL is the server base, the page path, then /solrevochat/; page
                // fetches it so the served title can be checked.
                assertEquals(server.url() + pages[i][0] + "/solrevochat/", url);
                assertTrue(TestSupport.page(url).contains("<title>" + pages[i][1] + "</title>"));
            }
        }
    }
}
