/*
 * Starts the app as the system would: launch() resolves an intent through the manifest and builds
 * the named activity, and open() follows whichever activity the app starts next; ChatTest and
 * WholeAppTest reuse both. The tests follow a first run to LoginActivity and draw it to
 * target/start.png, a stored session to MainActivity and, once the exit flag is set, back to
 * LoginActivity, and a view link whose channel parameters end up in MyApplication.channelInfo.
 */
package com.solrevo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.entrance.MainActivity;
import com.solrevo.chat.ui.entrance.SplashActivity;
import com.solrevo.chat.ui.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ChatServer;

/** Job 1, and the README's start command: the app launched as Android launches it, drawn to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the activity the manifest resolves for the intent, as the system does. */
    static Activity launch(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The class comes from the manifest's resolution, not from the caller, so a wrong launcher
        // or link filter shows up as the wrong activity.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits for the app to start an activity, checks it is the expected one and starts it. */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent;
        do { // permission requests (no component) are passed over
            // The app starts activities asynchronously, so the wait runs the main looper until an
            // intent is queued, failing after ten seconds.
            TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void newUserGetsLoginScreen() throws Exception {
        Activity welcome = launch(launcher());
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // MyApplication.appContext must be the same Application object the activity runs in.
        assertSame(welcome.getApplication(), MyApplication.appContext);
        open(SplashActivity.class);
        LoginActivity login = open(LoginActivity.class);

        View decor = login.getWindow().getDecorView();
        // After setup() the decor view has been laid out, so its width and height are non-zero and
        // size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir") + "/target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loggedInUserGetsMainScreen() throws Exception {
        // A stored user id and IM token are what send the launch to MainActivity instead of
        // LoginActivity.
        PrefHelper.saveString("userid", "10001");
        PrefHelper.saveString("loginToken", "imtoken");
        launch(launcher());
        open(SplashActivity.class);
        open(MainActivity.class);
        PrefHelper.saveBoolean(PrefHelper.EXIT, true); // logged out
        launch(launcher());
        open(SplashActivity.class);
        open(LoginActivity.class);
    }

    @Test
    public void linkKeepsChannelInfo() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("solrevochat://open?mw_cp_channelid=7&mw_cp_parentid=abc"));
        launch(view);
        // The channel id 7 and parent id abc from the link are joined with "$".
        assertEquals("7$abc", MyApplication.channelInfo);
        open(SplashActivity.class);
    }
}
