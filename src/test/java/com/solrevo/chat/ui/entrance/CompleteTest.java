/*
 * Exercises the profile-completion screen against a stub chat server that is started fresh for
 * each test and stopped afterwards. Each test begins with an account that has been registered and
 * logged in, with CompleteActivity open. completeProfile walks through the local refusals in the
 * order the screen checks them (photo, then sex, then nickname) and then makes a successful
 * submit. auditRefusals shows that refusals from the server (a taken nickname, a sensitive word, a
 * failed image audit) leave the profile marked incomplete.
 */
package com.solrevo.chat.ui.entrance;

import static com.solrevo.chat.LaunchTest.open;
import static com.solrevo.chat.ui.login.LoginTest.logIn;
import static com.solrevo.chat.ui.login.LoginTest.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ChatServer;

/** Job 6: completing the profile after a first login (CompleteActivity, CompleteInfoPresenter, the audit). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG bytes for the image audit
public class CompleteTest {
    private ChatServer server;
    private CompleteActivity complete;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before register and logIn, because both calls go to it.
        server = TestSupport.startServer();
        // Registration has to come before logIn, which uses the same phone number and password.
        register(server, "13800000003", "secret1");
        logIn("13800000003", "secret1");
        complete = open(CompleteActivity.class);
        // The storage and camera permissions are granted so that both choices in the photo dialog
        // can go on to start their picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the avatar, then a choice of the photo dialog; the picker answers with result. */
    private void pickPhoto(int choice, Intent asked, Intent result) {
        // Tapping the avatar opens the photo dialog, and the dialog that ShadowDialog reports as
        // latest is where the choice is tapped.
        complete.findViewById(R.id.iv_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Robolectric matches asked against the intents the activity started, so asked has to
        // equal what the chosen option launched, or the result never reaches the activity.
        shadowOf(complete).receiveResult(asked, Activity.RESULT_OK, result);
    }

    private void send(String nickname, String toast) throws Exception {
        ((EditText) complete.findViewById(R.id.et_nickname)).setText(nickname);
        complete.findViewById(R.id.tv_ok).performClick();
        // The toast is checked through TestSupport.await rather than asserted at once, because it
        // can appear only after asynchronous work ends.
        TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void completeProfile() throws Exception {
        // With nothing filled in, the refusal is about the photo, so the photo is checked before
        // sex and nickname.
        send("", "你还没有上传照片哟");
        // The camera option is answered with a 60 by 60 bitmap in the "data" extra.
        pickPhoto(R.id.tv_take_photo, new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        send("", "你还没有选择性别哟");
        complete.findViewById(R.id.rb_men).performClick();
        // A nickname made of a single space still gets the nickname refusal, so blank input counts
        // as missing.
        send(" ", "你还没有设置昵称哟");
        ((EditText) complete.findViewById(R.id.et_nickname)).setText("阿明");
        complete.findViewById(R.id.tv_ok).performClick();
        open(MainActivity.class);
        // After a successful submit, "isfull" is "1" and choosing rb_men stores "2" under "sex".
        assertEquals("1", PrefHelper.getString("isfull"));
        assertEquals("2", PrefHelper.getString("sex"));
        // the server keeps the profile: the next login goes straight to the main screen
        logIn("13800000003", "secret1");
        open(MainActivity.class);
    }

    @Test
    public void auditRefusals() throws Exception {
        // A second account holding the nickname 小红 is created through an openid login, so that the
        // name is already taken when this profile is sent.
        Map<String, String> other = new HashMap<>();
        other.put("openid", "someone");
        other.put("nickname", "小红");
        ApiConfig.getInstance().loginByOpenId(other).blockingFirst();
        // A text file in the cache directory is handed back as the album pick, which lets the form
        // go through to the server's image audit and fail there.
        File notImage = new File(complete.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not a picture".getBytes());
        }
        pickPhoto(R.id.tv_album, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                new Intent().setData(Uri.fromFile(notImage)));
        complete.findViewById(R.id.rb_women).performClick();
        // Each send changes only the nickname, so the refusals come one after another: duplicate
        // name, then sensitive word, then image audit.
        send("小红", "存在同名昵称，请更换试试");
        send("赌博达人", "包含敏感信息，请修改后重试");
        send("小兰", "图片审核不通过,请更换后重试");
        // No refusal marks the profile complete, so "isfull" stays "0".
        assertEquals("0", PrefHelper.getString("isfull"));
    }
}
