/*
 * Lets the signed-in user edit their profile text and two prices. It loads the current values
 * through InfoPresenter, fills the inputs, and on save sends all seven values as one map. FIELDS
 * and INPUTS are parallel arrays: the save loop pairs each server key with its input by index, and
 * showInfo fills the inputs in the same order. When the presenter reports success, onSaved copies
 * the name and both prices into local preferences, marks both prices as set, and closes the
 * screen.
 */
package com.solrevo.chat.ui.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.presenter.InfoPresenter;
import com.solrevo.chat.ui.person.view.InfoView;
import com.solrevo.chat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One's own profile: name, sign, city, hobby, job, and the prices of private photos and videos
 * (the "down" extra scrolls to those).
 */
public class EditInfoActivity extends BaseActivity<InfoPresenter> implements InfoView {
    /**
     * Server keys in the same order as INPUTS. Both arrays must keep equal length and matching
     * order; for example, index 5 pairs "secretphoto" with et_secret_photo.
     */
    private static final String[] FIELDS = {"nickname", "txtsign", "city", "hobby", "job", "secretphoto", "secretvideo"};
    private static final int[] INPUTS = {R.id.et_nickname, R.id.et_sign, R.id.et_city, R.id.et_hobby, R.id.et_job,
            R.id.et_secret_photo, R.id.et_secret_video};

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑资料");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView saveText = (TextView) findViewById(R.id.tv_right);
        saveText.setText("保存");
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is sent, trimmed, including unchanged or empty ones.
                Map<String, String> fields = new HashMap<>();
                for (int i = 0; i < FIELDS.length; i++) {
                    fields.put(FIELDS[i], ((EditText) findViewById(INPUTS[i])).getText().toString().trim());
                }
                presenter.saveInfo(fields);
            }
        });
        presenter.loadInfo();
    }

    @Override
    public void showInfo(UserInfoResponse.UserinfoBean info) {
        // Built in INPUTS order, so values[i] fills INPUTS[i].
        String[] values = {info.getNickname(), info.getTxtsign(), info.getCity(), info.getHobby(), info.getJob(),
                info.getSecretphoto(), info.getSecretvideo()};
        for (int i = 0; i < INPUTS.length; i++) {
            ((EditText) findViewById(INPUTS[i])).setText(values[i]);
        }
        if (getIntent().getBooleanExtra("down", false)) {
            final ScrollView scrollView = (ScrollView) findViewById(R.id.sv_info);
            // Posted so the scroll runs after layout has measured the fields just filled. An
            // immediate fullScroll could use the old content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onSaved() {
        // Values are read back from the inputs, not from the server reply, so they are what the
        // user typed, trimmed as when they were sent.
        PrefHelper.saveString("login_nickname", ((EditText) findViewById(R.id.et_nickname)).getText().toString().trim());
        PrefHelper.saveString("Secretphoto", ((EditText) findViewById(R.id.et_secret_photo)).getText().toString().trim());
        PrefHelper.saveString("Secretvideo", ((EditText) findViewById(R.id.et_secret_video)).getText().toString().trim());
        // Both flags become true on any successful save, even when a price field was left empty.
        PrefHelper.saveBoolean(PrefHelper.IS_SECRET_PHOTO_SET, true);
        PrefHelper.saveBoolean(PrefHelper.IS_SECRET_VIDEO_SET, true);
        ToastUtil.show(this, "保存成功");
        finish();
    }

    @Override
    public void showError(String err) {
        ToastUtil.show(this, err);
    }
}
