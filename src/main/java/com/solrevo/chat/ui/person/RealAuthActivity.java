/*
 * Lets the user pick one image from the gallery and send it for the real-person check through
 * InfoPresenter. The picker result arrives in onActivityResult, which keeps the compressed path in
 * the path field and shows a preview. The submit button refuses to send until that field is set.
 * On success, onSaved stores "1" under "Isauth" in preferences and closes the screen.
 */
package com.solrevo.chat.ui.person;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.presenter.InfoPresenter;
import com.solrevo.chat.ui.person.view.InfoView;
import com.solrevo.chat.util.ToastUtil;

import java.util.List;

/**
 * The real-person check: pick a picture of oneself and send it.
 */
public class RealAuthActivity extends BaseActivity<InfoPresenter> implements InfoView {
    /**
     * Null until a picture has been chosen; the submit button checks it.
     */
    private String path;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_auth;
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("真人认证");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an image-only gallery in selection mode 1. 188 is the request code that
                // onActivityResult checks.
                PictureSelector.create(RealAuthActivity.this).openGallery(PictureMimeType.ofImage()).selectionMode(1).forResult(188);
            }
        });
        TextView submitText = (TextView) findViewById(R.id.tv_right);
        submitText.setText("提交");
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path == null) {
                    ToastUtil.show(RealAuthActivity.this, "请先选择照片");
                    return;
                }
                presenter.realAuth(path);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first item of this list is kept.
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        if (requestCode == 188 && media.size() > 0) {
            // The compressed path is what gets previewed and sent. Each new pick replaces the
            // previous one.
            path = media.get(0).getCompressPath();
            Glide.with(this).load(path).into((ImageView) findViewById(R.id.iv_photo));
        }
    }

    @Override
    public void onSaved() {
        // Marks the check as done locally, stored as the string "1".
        PrefHelper.saveString("Isauth", "1");
        ToastUtil.show(this, "认证成功");
        finish();
    }

    /**
     * Not used here; this screen never asks for profile info.
     */
    @Override
    public void showInfo(UserInfoResponse.UserinfoBean info) {
    }

    @Override
    public void showError(String err) {
        ToastUtil.show(this, err);
    }
}
