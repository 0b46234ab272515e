/*
 * Shows two do-not-disturb switches. The "all" switch sets or removes RongIM notification quiet
 * hours and records the outcome in the isdisturb pref. The other switch sends a "0"/"1" value
 * through SettingPresenter.updateNoDisturb, and onNoDisturbLoaded sets it from the server's
 * answer. initViews sends the settings request, then sets the all switch from the stored pref.
 */
package com.solrevo.chat.ui.mine.setting;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.mine.presenter.SettingPresenter;
import com.solrevo.chat.ui.mine.view.SettingView;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.SwitchButton.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 设置
 */

public class NoDisturbActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SettingView {
    private ImageView backView;
    private SwitchButton noDisturbAllSwitch, noDisturbSwitch;

    @Override
    protected Presenter createPresenter() {
        // The cast to SettingPresenter in this class relies on newPresenter returning one.
        return newPresenter();
    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);

        noDisturbAllSwitch = (SwitchButton) findViewById(R.id.toggle_no_disturb_all);
        noDisturbSwitch = (SwitchButton) findViewById(R.id.toggle_no_disturb);
        backView.setOnClickListener(this);

        noDisturbAllSwitch.setOnCheckedChangeListener(this);
        noDisturbSwitch.setOnCheckedChangeListener(this);

        ((SettingPresenter) presenter).requestSettings();
        // The pref and the switch are inverted: isdisturb true means quiet hours are set, which
        // shows the all switch off.
        if (PrefHelper.getBoolean("isdisturb",false)) {
            noDisturbAllSwitch.setChecked(false);
        } else {
            noDisturbAllSwitch.setChecked(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_disturb;
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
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
    public void saveSettings() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            // Checked sends "0" and unchecked sends "1", the same mapping onNoDisturbLoaded reads
            // back.
            case R.id.toggle_no_disturb:
                String no_disturb;
                if (isChecked){
                    no_disturb = "0";
                }else{
                    no_disturb = "1";
                }
                ((SettingPresenter)presenter).updateNoDisturb(no_disturb);
                break;
            case R.id.toggle_no_disturb_all:
                // Checked means notifications are allowed, so turning the switch on removes the
                // quiet hours.
                if (isChecked) {
                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // The pref changes only after RongIM reports success. On error nothing
                            // is stored, and the switch goes back, without this handler, to the
                            // quiet hours that stay.
                            PrefHelper.saveBoolean("isdisturb", false);
                            noDisturbAllSwitch.setChecked(true);
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // The listener is detached while the switch is reverted and attached
                            // again afterwards. Without that, the revert would call RongIM a
                            // second time.
                            noDisturbAllSwitch.setOnCheckedChangeListener(null);
                            noDisturbAllSwitch.setChecked(false);
                            noDisturbAllSwitch.setOnCheckedChangeListener(NoDisturbActivity.this);
                        }
                    });
                } else {
                    // The quiet period starts at 23:00:00 and lasts 60*24-1 = 1439 minutes, one
                    // minute short of a full day, so it ends at 22:59 the next day.
                    RongIM.getInstance().setNotificationQuietHours("23:00:00",60*24-1,
                            new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    PrefHelper.saveBoolean("isdisturb", true);
                                    noDisturbAllSwitch.setChecked(false);
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // On failure, only the error message is logged; the isdisturb
                                    // pref stays as it was.
                                    Log.i("ISDISTURB","errorCode : "+errorCode.getMessage());
                                    noDisturbAllSwitch.setOnCheckedChangeListener(null);
                                    noDisturbAllSwitch.setChecked(true);
                                    noDisturbAllSwitch.setOnCheckedChangeListener(NoDisturbActivity.this);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void onNoDisturbLoaded(String result) {
        // "0" checks the switch; any other value unchecks it.
        if (result.equals("0")){
            noDisturbSwitch.setChecked(true);
        }else{
            noDisturbSwitch.setChecked(false);
        }

    }

    @Override
    public void onGiftHideUpdated(String result) {

    }
}
