/*
 * Shows one photo full screen, titled with the "nickname" extra. The photo comes from the sticky
 * EventBus event posted by the caller before starting this screen. Removing that event here means
 * it is used once and not delivered again. No presenter is used.
 */
package com.solrevo.chat.ui.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.PhotoResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * One photo, full size: the photo comes as the sticky EventBus event posted before the start.
 */
public class ShowPhotoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Removing rather than reading the sticky event keeps this photo from being delivered
        // again later. photo is null if nothing was posted, and the load below needs it.
        PhotoResponse.PhotolistBean photo = EventBus.getDefault().removeStickyEvent(PhotoResponse.PhotolistBean.class);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(this).load(photo.getPicurl()).into((ImageView) findViewById(R.id.iv_photo));
    }
}
