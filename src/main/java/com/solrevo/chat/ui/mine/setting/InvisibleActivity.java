/*
 * Shows a screen of four switches (send gift, home recommend, location, ranking) and a back
 * button, built from activity_invisible. initView only binds the views and registers this activity
 * as their listener; the back button finishes the activity.
 */
package com.solrevo.chat.ui.mine.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.wdiget.SwitchButton.SwitchButton;

/**
 * 设置
 */

public class InvisibleActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backView;
    private LinearLayout sendGiftLayout;
    private SwitchButton sendGiftSwitch;
    private LinearLayout homeRecommendLayout;
    private SwitchButton homeRecommendSwitch;
    private LinearLayout locationLayout;
    private SwitchButton locationSwitch;
    private LinearLayout rankingLayout;
    private SwitchButton rankingSwitch;

    @Override
    protected Presenter createPresenter() {
        // No presenter is made, so this screen sends no requests.
        return null;
    }

    @Override
    protected void initView() {
        initViews();
    }

    /**
     * Each switch starts in the state its layout gives it. The row layouts are found but get no
     * click listener.
     */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        sendGiftLayout = (LinearLayout) findViewById(R.id.ll_send_gift);
        sendGiftSwitch = (SwitchButton) findViewById(R.id.toggle_send_gift);
        homeRecommendLayout = (LinearLayout) findViewById(R.id.ll_home_recommend);
        homeRecommendSwitch = (SwitchButton) findViewById(R.id.toggle_home_recommend);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationSwitch = (SwitchButton) findViewById(R.id.toggle_location);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_ranking);
        rankingSwitch = (SwitchButton) findViewById(R.id.toggle_ranking);

        backView.setOnClickListener(this);

        sendGiftSwitch.setOnCheckedChangeListener(this);
        homeRecommendSwitch.setOnCheckedChangeListener(this);
        locationSwitch.setOnCheckedChangeListener(this);
        rankingSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.toggle_send_gift:
                break;
        }
    }
}
