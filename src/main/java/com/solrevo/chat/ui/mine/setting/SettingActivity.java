/*
 * Acts as the main settings menu. Rows open the notify, invisible, hide, no-disturb, blacklist and
 * about screens. The beauty switch is saved straight to a pref. Two price pickers send their
 * choices through ProfilePresenter.updatePrice. Clearing the cache resets the label and broadcasts
 * update_gift_list, and the exit rows ask for confirmation before broadcasting SHANDUO_EXIT. The
 * ProfileView callbacks are left empty, so presenter results are not shown here, and onStop
 * dismisses any open dialog.
 */
package com.solrevo.chat.ui.mine.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.presenter.ProfilePresenter;
import com.solrevo.chat.ui.person.view.ProfileView;
import com.solrevo.chat.util.Dialog.CommonDialog;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.SwitchButton.SwitchButton;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, ProfileView {
    private ImageView backView;
    private LinearLayout notifyLayout;
    private LinearLayout invisibleLayout;
    private LinearLayout hideLayout;
    private LinearLayout noDisturbLayout;
    private LinearLayout privatePhotoLayout;
    private LinearLayout privateVideoLayout;
    private View privateVideoLine;
    private LinearLayout blacklistLayout;
    private SwitchButton beautySwitch;
    private TextView cacheSizeText;
    private LinearLayout clearCacheLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout exitLayout;
    private TextView exitText;
    private OptionPickerDialog privateVideoDialog, privatePhotoDialog;
    private CommonDialog exitDialog;

    @Override
    protected Presenter createPresenter() {
        // newPriceDialog casts the presenter to ProfilePresenter, which relies on newPresenter
        // returning one.
        return newPresenter();
    }

    @Override
    protected void initView() {
        // updateCacheSize needs cacheSizeText, which initViews assigns, so the order matters.
        initViews();
        updateCacheSize();
    }

    /**
     * Displays the size DeviceUtil2 reports, made into a String by appending "". If that call
     * throws any exception, the label shows "0K" instead.
     */
    private void updateCacheSize(){
        try {
            cacheSizeText.setText(DeviceUtil2.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            cacheSizeText.setText("0K");
        }
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        notifyLayout = (LinearLayout) findViewById(R.id.ll_notify);
        invisibleLayout = (LinearLayout) findViewById(R.id.ll_invisible);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        noDisturbLayout = (LinearLayout) findViewById(R.id.ll_no_disturb);
        privatePhotoLayout = (LinearLayout) findViewById(R.id.ll_private_photo);
        privateVideoLayout = (LinearLayout) findViewById(R.id.ll_private_video);

        privateVideoLine = (View) findViewById(R.id.private_video_line);
        blacklistLayout = (LinearLayout) findViewById(R.id.ll_blacklist);
        beautySwitch = (SwitchButton) findViewById(R.id.toggle_beauty);

        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);

        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);

        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
        exitText = (TextView) findViewById(R.id.tv_exit);

        backView.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        invisibleLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        noDisturbLayout.setOnClickListener(this);
        privatePhotoLayout.setOnClickListener(this);
        privateVideoLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        // Both the exit row and its text handle clicks, and both build the same confirmation
        // dialog.
        exitText.setOnClickListener(this);

        // Defaults to true when the pref is missing. The switch is set before the listener is
        // attached, so this initial value is not saved back.
        beautySwitch.setChecked(PrefHelper.getBoolean("beauty", true));
        beautySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefHelper.saveBoolean("beauty", isChecked);
            }
        });
        // Both pickers are built once here and reused each time their row is tapped. Only the
        // title and the server key differ.
        privatePhotoDialog = newPriceDialog("私密照片的资费", "secretphoto");
        privateVideoDialog = newPriceDialog("私密视频的资费", "secretvideo");
    }

    // A price picker whose choice the server keeps, through the presenter.
    private OptionPickerDialog newPriceDialog(String title, final String key) {
        final OptionPickerDialog dialog = new OptionPickerDialog(this, 1.0f, Gravity.CENTER);
        dialog.setIcon(R.drawable.prompt_icon_1);
        dialog.setTitle(title);
        // The options come from ProfilePresenter.priceLabels, with index 1, the second label,
        // selected at first.
        dialog.setOptions(ProfilePresenter.priceLabels(), 1);
        dialog.setPickerListener(new OptionPickerDialog.PickerListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            // The selected index is turned into a price by ProfilePresenter.priceOf and sent under
            // this dialog's key, for example "secretphoto" for the photo picker.
            @Override
            public void ok() {
                ((ProfilePresenter) presenter).updatePrice(key, ProfilePresenter.priceOf(dialog.getSelected()));
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    protected ProfilePresenter newPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_notify:
                startActivity(new Intent(this, NotifyActivity.class));
                break;
            case R.id.ll_invisible:
                startActivity(new Intent(this, InvisibleActivity.class));
                break;
            case R.id.ll_hide:
                startActivity(new Intent(this, HideActivity.class));
                break;
            case R.id.ll_no_disturb:
                startActivity(new Intent(this, NoDisturbActivity.class));
                break;
            case R.id.ll_private_photo:
                privatePhotoDialog.show();
                break;
            case R.id.ll_private_video:
                privateVideoDialog.show();
                break;
            case R.id.ll_blacklist:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
            case R.id.ll_clear_cache:
                // clear cache
                PrefHelper.clearLastModified();
                // The label is set to "0K" without measuring again. Only clearLastModified is
                // called, and receivers of update_gift_list can reload after it.
                cacheSizeText.setText("0K");
                ToastUtil.show(this, "清除成功");
                BroadcastManager.getInstance(this).sendBroadcast("update_gift_list");
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // Each tap builds a new dialog and replaces the field, so onStop dismisses only the
            // newest one.
            case R.id.ll_exit:
                // exit
                exitDialog = new CommonDialog(this, 1.0f, Gravity.CENTER);
                exitDialog.setMessage("是否注销？");
                exitDialog.setIcon(0);
                exitDialog.setCancelText("取消");
                exitDialog.setConfirmText("注销");
                exitDialog.setClickListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        // This screen does not log out by itself; it broadcasts SHANDUO_EXIT and
                        // leaves the rest to that broadcast's receivers.
                        BroadcastManager.getInstance(SettingActivity.this).sendBroadcast("SHANDUO_EXIT");
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();
                break;
            case R.id.tv_exit:
                // exit
                exitDialog = new CommonDialog(this, 1.0f, Gravity.CENTER);
                exitDialog.setMessage("是否注销？");
                exitDialog.setIcon(0);
                exitDialog.setCancelText("取消");
                exitDialog.setConfirmText("注销");
                exitDialog.setClickListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        BroadcastManager.getInstance(SettingActivity.this).sendBroadcast("SHANDUO_EXIT");
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();
                break;
        }
    }

    /**
     * All four ProfileView callbacks are empty, so load failures and price update results are not
     * reported on this screen.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse userInfoResponse) {

    }

    @Override
    public void onLoadFailed(String error) {

    }

    @Override
    public void onProfileSaved(String image, String username, String sign, String sex) {

    }

    @Override
    public void onTextResult(String content) {

    }

    @Override
    protected void onStop() {
        // Dismisses any of the three dialogs still showing when the activity stops. The two price
        // pickers stay built and can be shown again later.
        if (privatePhotoDialog != null && privatePhotoDialog.isShowing()){
            privatePhotoDialog.dismiss();
        }
        if (privateVideoDialog != null && privateVideoDialog.isShowing()){
            privateVideoDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        super.onStop();
    }
}
