/*
 * Checks AnchorActivity, which shows four steps as done or not from server data and sends the
 * anchor application from its commit button once all four are done. setUp creates an account
 * through ApiConfig and saves its userid and token in PrefHelper, leaving the map me holding just
 * those two for later calls to reuse and extend. The test finishes the remaining steps through
 * direct API calls, takes the screen through pause and resume, and waits for it to show them done
 * before committing.
 */
package com.solrevo.chat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.TestSupport;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.LoginResponse;
import com.solrevo.chat.ui.dynamic.DynamicPublishActivity;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.ui.person.MyPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.server.ChatServer;
import stub.server.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class AnchorActivityTest {
    /**
     * Reused as the image data in the image, images and media fields of the three uploads.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==";
    private ChatServer server;
    /**
     * Shared request parameters: the login fields in setUp, then userid and token, plus whatever
     * fields each later call adds.
     */
    private final Map<String, String> me = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        me.put("user", "13800000006");
        // blockingFirst ensures the code exists on the server before lastCode reads it.
        ApiConfig.getInstance().getCode("regcode", me).blockingFirst();
        me.put("code", server.lastCode("13800000006"));
        me.put("upwd", "secret");
        LoginResponse login = ApiConfig.getInstance().loginByCode(me).blockingFirst();
        // Cleared so the phone, code and password are not sent along with later calls; only userid
        // and token are put back.
        me.clear();
        me.put("userid", login.getUsers());
        me.put("token", login.getToken());
        // Saved as the logged-in user so the screen's own requests run as this account.
        PrefHelper.saveString("userid", login.getUsers());
        PrefHelper.saveString("Token", login.getToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stepsComeFromTheServerAndTheApplicationNeedsAllFour() throws Exception {
        // Only the auth step is done before the screen opens, so commit is refused further down.
        me.put("image", PNG);
        ApiConfig.getInstance().realAuth(me).blockingFirst();
        ActivityController<AnchorActivity> controller = Robolectric.buildActivity(AnchorActivity.class).setup();
        AnchorActivity activity = controller.get();
        TextView auth = (TextView) activity.findViewById(R.id.tv_auth);
        // The steps load asynchronously, so the test waits until the auth label reads done.
        TestSupport.await(() -> auth.getText().toString().equals("已完成"));
        auth.performClick();
        assertEquals("您已经完成此项了哟", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先完成以上事项", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity removes the intent it returns, so each check sees the screen
        // started by the row just clicked.
        activity.findViewById(R.id.tv_info).performClick();
        assertEquals(EditInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_photo).performClick();
        assertEquals(MyPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_dynamic).performClick();
        // The dynamic row opens a choice dialog, and its video button starts publishing with type
        // set to video.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("video", publish.getStringExtra("type"));
        activity.findViewById(R.id.tv_service).performClick();
        // The service row starts an intent whose data URI carries customer_service_id.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("customer_service_id"));
        activity.findViewById(R.id.tv_earn).performClick();
        Intent earn = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), earn.getComponent().getClassName());
        // The earn URL carries the saved token followed by an sid parameter; page fetches it from
        // the stub server to check the title.
        assertTrue(earn.getStringExtra("url").startsWith(server.url() + "zhuanqian/?token=" + me.get("token") + "&sid="));
        assertTrue(TestSupport.page(earn.getStringExtra("url")).contains("<title>赚钱攻略</title>"));

        // the other three steps done elsewhere: coming back shows them, and the application goes
        me.put("nickname", "主播");
        // me still holds userid, token and image, so those go along with the profile fields in
        // editInfo.
        me.put("txtsign", "你好");
        me.put("city", "上海");
        me.put("hobby", "唱歌");
        me.put("job", "学生");
        me.put("secretphoto", "0");
        me.put("secretvideo", "0");
        ApiConfig.getInstance().editInfo(me).blockingFirst();
        // images and album are added for the photo upload, and every earlier field is still sent
        // with it.
        me.put("images", PNG);
        me.put("album", "public");
        ApiConfig.getInstance().uploadPhotos(me).blockingFirst();
        me.put("content", "第一条");
        me.put("location", "");
        me.put("rates", "0");
        me.put("media", PNG);
        // Publishing one entry completes the last of the four steps.
        ApiConfig.getInstance().publish(me).blockingFirst();
        // After the screen is paused and resumed, the test waits for the dynamic row to read done.
        controller.pause().resume();
        TestSupport.await(() -> ((TextView) activity.findViewById(R.id.tv_dynamic)).getText().toString().equals("已完成"));
        activity.findViewById(R.id.tv_commit).performClick();
        // A successful application finishes the screen.
        TestSupport.await(() -> activity.isFinishing());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The anchor state 2 is both saved locally and recorded on the server as isanchor.
        assertEquals("2", PrefHelper.getString("anchor"));
        assertEquals("2", ServerFixture.info(server, me.get("userid")).get("isanchor"));
    }
}
