/*
 * Shows four switches for message and call ring and vibrate, built from activity_notify, with no
 * presenter. initView binds the views, registers this activity as the click and change listener,
 * then turns every switch off. Nothing is read from storage or sent anywhere, so each visit starts
 * with all four off.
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

public class NotifyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backView;
    private LinearLayout msgRingLayout;
    private SwitchButton msgRingSwitch;
    private LinearLayout msgVibrateLayout;
    private SwitchButton msgVibrateSwitch;
    private LinearLayout callRingLayout;
    private SwitchButton callRingSwitch;
    private LinearLayout callVibrateLayout;
    private SwitchButton callVibrateSwitch;

    @Override
    protected void initView() {
        initViews();
        // Must run after initViews because it uses the switch fields. With listeners already
        // attached, the handler sees these changes.
        resetSwitches();
    }

    /**
     * All four switches are unchecked no matter what came before; this class keeps no stored value
     * to restore.
     */
    private void resetSwitches(){
        msgRingSwitch.setChecked(false);
        msgVibrateSwitch.setChecked(false);
        callRingSwitch.setChecked(false);
        callVibrateSwitch.setChecked(false);
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);

        msgRingLayout = (LinearLayout) findViewById(R.id.ll_msg_ring);
        msgRingSwitch = (SwitchButton) findViewById(R.id.toggle_msg_ring);
        msgVibrateLayout = (LinearLayout) findViewById(R.id.ll_msg_vibrate);
        msgVibrateSwitch = (SwitchButton) findViewById(R.id.toggle_msg_vibrate);
        callRingLayout = (LinearLayout) findViewById(R.id.ll_call_ring);
        callRingSwitch = (SwitchButton) findViewById(R.id.toggle_call_ring);
        callVibrateLayout = (LinearLayout) findViewById(R.id.ll_call_vibrate);
        callVibrateSwitch = (SwitchButton) findViewById(R.id.toggle_call_vibrate);

        backView.setOnClickListener(this);

        msgRingSwitch.setOnCheckedChangeListener(this);
        msgVibrateSwitch.setOnCheckedChangeListener(this);
        callRingSwitch.setOnCheckedChangeListener(this);
        callVibrateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify;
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
            case R.id.toggle_call_ring:
                break;
        }
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }
}
