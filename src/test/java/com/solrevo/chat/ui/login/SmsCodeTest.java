/*
 * Drives RegisterActivity and FindPasswordActivity against a stub chat server and reads each SMS
 * code back from the server with lastCode. getCode asks for a code and checks the 60-second
 * countdown by advancing the clock of Robolectric's main looper. Registering, retrying after a
 * wrong code, and resetting the password each end on CompleteActivity. In two of them the end is
 * reached by logging in through LoginTest.logIn, which shows the server accepted the account or
 * the new password.
 */
package com.solrevo.chat.ui.login;

import static com.solrevo.chat.LaunchTest.open;
import static com.solrevo.chat.ui.login.LoginTest.logIn;
import static com.solrevo.chat.ui.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.ui.entrance.CompleteActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ChatServer;

/** Jobs 4 and 5: registering with an SMS code (RegisterActivity) and resetting the password (FindPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {
    /**
     * Every test uses this one phone; resetPassword registers it through the API, and the other
     * tests register it through the screen.
     */
    private static final String PHONE = "13800000002";
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the latest toast equals text; LoginTest uses it too.
     */
    static void toast(String text) throws Exception {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code; the link hides for the 60 s countdown and comes back. */
    private void getCode(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_get_code).performClick();
        toast("获取成功");
        // Advancing the looper clock by 59 s leaves the countdown running, so the link is hidden
        // and the timer shown; one more second reaches 60 s and the two swap back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.countdown).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_get_code).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.countdown).getVisibility());
    }

    @Test
    public void registerWithCode() throws Exception {
        // RegisterActivity is reached through the login screen's register link, and open then
        // picks up the screen that was started.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.ll_register).performClick();
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_rigster_phone, PHONE);
        getCode(register);
        // The code typed is the one the server has just produced for PHONE.
        type(register, R.id.et_rigster_code, server.lastCode(PHONE));
        type(register, R.id.et_rigster_password, "secret1");
        register.findViewById(R.id.bt_rigster).performClick();
        // The new account first lands on CompleteActivity, and logging in with the new password
        // lands there again.
        open(CompleteActivity.class);
        logIn(PHONE, "secret1");
        open(CompleteActivity.class);
    }

    @Test
    public void onlyTheCodeSentIsTaken() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_rigster_phone, PHONE);
        // The send is made before any code was requested, so it is refused with the prompt to get
        // a code first.
        type(register, R.id.et_rigster_code, "1234");
        type(register, R.id.et_rigster_password, "secret1");
        register.findViewById(R.id.bt_rigster).performClick();
        toast("请先获取验证码");
        register.findViewById(R.id.tv_get_code).performClick();
        toast("获取成功");
        String code = server.lastCode(PHONE);
        // This picks a code that cannot match the real one: 4321 if the server happened to send
        // 1234, and 1234 otherwise.
        type(register, R.id.et_rigster_code, code.equals("1234") ? "4321" : "1234");
        register.findViewById(R.id.bt_rigster).performClick();
        toast("验证码错误");
        // the user corrects the code and sends again
        assertTrue(register.findViewById(R.id.bt_rigster).isEnabled());
        type(register, R.id.et_rigster_code, code);
        register.findViewById(R.id.bt_rigster).performClick();
        open(CompleteActivity.class);
    }

    @Test
    public void resetPassword() throws Exception {
        // The account is registered straight through the API, so only the reset itself runs
        // through screens.
        LoginTest.register(server, PHONE, "secret1");
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_findpassword).performClick();
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.et_find_phone, PHONE);
        getCode(find);
        type(find, R.id.et_find_code, server.lastCode(PHONE));
        type(find, R.id.et_find_password, "secret9");
        find.findViewById(R.id.bt_find).performClick();
        toast("设置成功，请前往登录");
        // A successful reset finishes the screen.
        assertTrue(find.isFinishing());
        // After the reset the old password is refused and the new one is accepted.
        logIn(PHONE, "secret1");
        toast("密码错误");
        logIn(PHONE, "secret9");
        open(CompleteActivity.class);
    }
}
