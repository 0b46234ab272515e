/*
 * Drives a privacy screen with four switches: anonymous access, hide value, hide location and hide
 * gift wall. On start, loadSettings fills the switches from PrefHelper and a SettingPresenter
 * request goes out. The anonymous and hide-value switches send their two string flags together
 * through updateHideSettings. Location is kept only in a local pref. The gift wall goes through
 * updateGiftHide and is stored when onGiftHideUpdated reports back. The first three switches act
 * only for users who pass a VIP check; other users get a prompt instead. A failed request reloads
 * every switch from prefs.
 */
package com.solrevo.chat.ui.mine.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.mine.presenter.SettingPresenter;
import com.solrevo.chat.ui.mine.view.SettingView;
import com.solrevo.chat.ui.mine.pay.VipActivity;
import com.solrevo.chat.util.Dialog.CommonDialog;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.SwitchButton.SwitchButton;

/**
 * 设置
 */

public class HideActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SettingView {
    private ImageView backView;
    private LinearLayout anonymousLayout;
    private SwitchButton anonymousSwitch;
    private LinearLayout hideValueLayout;
    private SwitchButton hideValueSwitch;
    private SwitchButton hideLocationSwitch;
    private LinearLayout hideGiftWallLayout;
    private SwitchButton hideGiftWallSwitch;
    private CommonDialog dialog;

    /**
     * Holds "0" or "1" for the anonymous and hide-value switches. updateHideSettings always
     * receives both, so changing one switch resends the other's current value.
     */
    private String hideShowValue = "0";
    private String hideTopValue = "0";
    /** Set while the code itself sets the switches, so that their handler sends and prompts nothing. */
    private boolean settingSwitches;

    @Override
    protected Presenter createPresenter() {
        // The casts to SettingPresenter in this class rely on newPresenter; an override must keep
        // returning a SettingPresenter.
        return newPresenter();
    }

    @Override
    protected void initView() {
        // initViews must come first because loadSettings uses the switch fields. The switches are
        // already set from prefs before the request goes out, so a later failure rolls back to
        // stored values.
        initViews();
        loadSettings();
        // hide gift wall
        ((SettingPresenter) presenter).requestSettings();
    }

    /**
     * Copies prefs into the two string fields and onto the switches. For hideshow and hidetop, any
     * value other than "0" turns the switch on. onRequestFailed also calls this to undo switch
     * moves that were not stored.
     */
    private void loadSettings(){
        // This flag must be raised before any setChecked call below, or each restored switch would
        // send a request or show the VIP prompt.
        settingSwitches = true;
        hideShowValue = PrefHelper.getStringOrDefault("hideshow", "0");
        hideTopValue = PrefHelper.getStringOrDefault("hidetop", "0");

        if (hideShowValue.equals("0")){
            anonymousSwitch.setChecked(false);
        }else{
            anonymousSwitch.setChecked(true);
        }
        if (hideTopValue.equals("0")){
            hideValueSwitch.setChecked(false);
        }else{
            hideValueSwitch.setChecked(true);
        }
        // This is a boolean pref that defaults to false. The server is never told about it from
        // this screen.
        hideLocationSwitch.setChecked(PrefHelper.getBoolean("private_location", false));

        // Shows the cached gift wall flag straight away, where only "1" means hidden. The request
        // that initView issues once does not set this switch here.
        if (PrefHelper.getString("gifthide").equals("1")){
            hideGiftWallSwitch.setChecked(true);
        }else{
            hideGiftWallSwitch.setChecked(false);
        }
        settingSwitches = false;
    }

    /**
     * The row layouts are found but get no listeners. Only the back image handles clicks, and all
     * four switches share this activity's change handler.
     */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        anonymousLayout = (LinearLayout) findViewById(R.id.ll_anonymous_access);
        anonymousSwitch = (SwitchButton) findViewById(R.id.toggle_anonymous_access);
        hideValueLayout = (LinearLayout) findViewById(R.id.ll_hide_value);
        hideValueSwitch = (SwitchButton) findViewById(R.id.toggle_hide_value);
        hideLocationSwitch = (SwitchButton) findViewById(R.id.toggle_hide_location);
        hideGiftWallLayout = (LinearLayout) findViewById(R.id.ll_hide_gift_wall);
        hideGiftWallSwitch = (SwitchButton) findViewById(R.id.toggle_hide_gift_wall);

        backView.setOnClickListener(this);

        anonymousSwitch.setOnCheckedChangeListener(this);
        hideValueSwitch.setOnCheckedChangeListener(this);
        hideLocationSwitch.setOnCheckedChangeListener(this);
        hideGiftWallSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hide;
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
    protected void onDestroy() {
        // Only the last dialog created is tracked. It is dismissed here so it does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }

    /**
     * SettingView callback that writes the two current string fields to prefs. It is what makes
     * the next loadSettings show the values that were sent.
     */
    @Override
    public void saveSettings() {
        PrefHelper.saveString("hideshow", hideShowValue);
        PrefHelper.saveString("hidetop", hideTopValue);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the changes loadSettings makes itself, so restoring stored state never triggers
        // a request.
        if (settingSwitches){
            return;
        }
        switch (buttonView.getId()){
            case R.id.toggle_anonymous_access:
                // The change goes through when the vip_violet pref is true, or when the sex and
                // anchor prefs are both "1". Both of these branches do the same update; every
                // other user gets the prompt.
                if (!PrefHelper.getBoolean("vip_violet", false)){
                    if (PrefHelper.getString("sex").equals("1") && PrefHelper.getString("anchor").equals("1")){
                        // Example: turning anonymous on while hidetop is "0" sends the pair ("1",
                        // "0").
                        if (isChecked){
                            hideShowValue = "1";
                        }else{
                            hideShowValue = "0";
                        }
                        ((SettingPresenter)presenter).updateHideSettings(hideShowValue, hideTopValue);
                    }else{
                        // Each denied toggle builds a new dialog and replaces the field, so
                        // onDestroy can dismiss only the newest one.
                        dialog = new CommonDialog(this, 1.0f, Gravity.CENTER);
                        dialog.setIcon(R.drawable.prompt_icon_1);
                        dialog.setMessage("抱歉，需要开通紫钻VIP才能匿名访问");
                        dialog.setConfirmText("开通VIP");
                        dialog.setCancelText("取消");
                        dialog.setClickListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void ok() {
                                // Opens VipActivity with the int extra "index" set to 1.
                                Intent intent3 = new Intent(HideActivity.this, VipActivity.class);
                                intent3.putExtra("index", 1);
                                startActivity(intent3);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Turns the switch back off so it does not show a state that was never
                        // sent.
                        anonymousSwitch.setChecked(false);
                    }
                }else{
                    if (isChecked){
                        hideShowValue = "1";
                    }else{
                        hideShowValue = "0";
                    }
                    ((SettingPresenter)presenter).updateHideSettings(hideShowValue, hideTopValue);
                }
                break;
            // no disturb
            case R.id.toggle_no_disturb:
                String no_disturb = "";
                if (isChecked){
                    no_disturb = "0";
                }else{
                    no_disturb = "1";
                }
                ((SettingPresenter)presenter).updateNoDisturb(no_disturb);
                break;
            case R.id.toggle_hide_value:
                // Uses the same check as anonymous access, but changes hideTopValue before sending
                // the pair.
                if (!PrefHelper.getBoolean("vip_violet", false)){
                    if (PrefHelper.getString("sex").equals("1") && PrefHelper.getString("anchor").equals("1")){
                        if (isChecked){
                            hideTopValue = "1";
                        }else{
                            hideTopValue = "0";
                        }
                        ((SettingPresenter)presenter).updateHideSettings(hideShowValue, hideTopValue);
                    }else{
                        dialog = new CommonDialog(this, 1.0f, Gravity.CENTER);
                        dialog.setIcon(R.drawable.prompt_icon_1);
                        dialog.setMessage("抱歉，需要开通紫钻VIP才能隐藏魅力值");
                        dialog.setConfirmText("开通VIP");
                        dialog.setCancelText("取消");
                        dialog.setClickListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void ok() {
                                Intent intent3 = new Intent(HideActivity.this, VipActivity.class);
                                intent3.putExtra("index", 1);
                                startActivity(intent3);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        hideValueSwitch.setChecked(false);
                    }
                }else{
                    if (isChecked){
                        hideTopValue = "1";
                    }else{
                        hideTopValue = "0";
                    }
                    ((SettingPresenter)presenter).updateHideSettings(hideShowValue, hideTopValue);
                }
                break;
            case R.id.toggle_hide_location:
                // Uses the same check, but a permitted change is only saved to the
                // private_location pref; no request is made.
                if (!PrefHelper.getBoolean("vip_violet", false)){
                    if (PrefHelper.getString("sex").equals("1") && PrefHelper.getString("anchor").equals("1")){
                        PrefHelper.saveBoolean("private_location", isChecked);
                    }else{
                        dialog = new CommonDialog(this, 1.0f, Gravity.CENTER);
                        dialog.setIcon(R.drawable.prompt_icon_1);
                        dialog.setMessage("抱歉，需要开通紫钻VIP才能隐藏位置");
                        dialog.setConfirmText("开通VIP");
                        dialog.setCancelText("取消");
                        dialog.setClickListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void ok() {
                                Intent intent3 = new Intent(HideActivity.this, VipActivity.class);
                                intent3.putExtra("index", 1);
                                startActivity(intent3);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        hideLocationSwitch.setChecked(false);
                    }
                }else{
                    PrefHelper.saveBoolean("private_location", isChecked);
                }
                break;

            case R.id.toggle_hide_gift_wall:
                // The gift wall switch has no VIP check.
                updateGiftWallHide(isChecked);
                break;
        }
    }

    /**
     * Maps checked to "1" and unchecked to "0". The gifthide pref is not written here, only when
     * the result comes back.
     */
    private void updateGiftWallHide(boolean isChecked){
        String value;
        if (isChecked){
            value = "1";
        }else{
            value = "0";
        }
        ((SettingPresenter) presenter).updateGiftHide(value);
    }


    @Override
    public void onNoDisturbLoaded(String result) {

    }

    /**
     * Shows a success toast, then stores the returned value. "1" is saved as "1" and checks the
     * switch; any other value is saved as "0" and unchecks it.
     */
    @Override
    public void onGiftHideUpdated(String result) {
        ToastUtil.show(this, "更新成功");
        if (result.equals("1")){
            PrefHelper.saveString("gifthide", "1");
            hideGiftWallSwitch.setChecked(true);
        }else{
            PrefHelper.saveString("gifthide", "0");
            hideGiftWallSwitch.setChecked(false);
        }
    }

    /**
     * After showing the error, reloads from prefs. Switches and the two string fields go back to
     * the last stored values.
     */
    @Override
    public void onRequestFailed(String error) {
        ToastUtil.show(this, error);
        loadSettings();
    }
}
