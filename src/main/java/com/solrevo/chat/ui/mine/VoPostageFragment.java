/*
 * Shows and edits the logged-in user's per-minute call rate and call-taking switch. One class
 * serves both call kinds through the video flag. initView loads the user info through
 * ProfilePresenter, and onUserInfoLoaded fills the rate text and switch from the matching fields.
 * A picked rate or a switch change is sent by updatePrice under a field name chosen by the flag.
 * onTextResult then reloads the user info, so the screen shows the server's values.
 */
package com.solrevo.chat.ui.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.presenter.ProfilePresenter;
import com.solrevo.chat.ui.person.view.ProfileView;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.SwitchButton.SwitchButton;

/** Voice calls: the per-minute rate and whether calls are taken ("0" is on), kept by the server. */
public class VoPostageFragment extends BaseFragment<ProfilePresenter> implements ProfileView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction: the public no-argument constructor gives false, and ViPostageFragment
     * passes true.
     */
    private final boolean video;
    private TextView rateText;
    private SwitchButton statusSwitch;
    /**
     * Kept so that releaseView can dismiss a dialog still on screen.
     */
    private OptionPickerDialog rateDialog;

    public VoPostageFragment() {
        this(false);
    }

    /** The video calls' page (ViPostageFragment): virates and vistatus. */
    VoPostageFragment(boolean video) {
        this.video = video;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_postage, container, false);
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    protected void initView() {
        rateText = (TextView) getView().findViewById(R.id.tv_rate);
        statusSwitch = (SwitchButton) getView().findViewById(R.id.toggle_status);
        rateText.setOnClickListener(this);
        presenter.loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each tap, replacing the previous reference.
        rateDialog = new OptionPickerDialog(getContext(), 1.0f, Gravity.CENTER);
        rateDialog.setIcon(R.drawable.prompt_icon_1);
        rateDialog.setTitle("每分钟的资费");
        rateDialog.setOptions(ProfilePresenter.priceLabels(), 1);
        rateDialog.setPickerListener(new OptionPickerDialog.PickerListener() {
            @Override
            public void onCancel() {
                rateDialog.dismiss();
            }

            @Override
            public void ok() {
                // The selected index is turned back into a price string by
                // ProfilePresenter.priceOf before sending.
                presenter.updatePrice(video ? "virates" : "vorates", ProfilePresenter.priceOf(rateDialog.getSelected()));
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        UserInfoResponse.UserinfoBean info = response.getUserinfo();
        String rate = video ? info.getVirates() : info.getVorates();
        // A rate of "0" shows 免费; a rate of "5" shows 5聊币/分钟.
        rateText.setText("0".equals(rate) ? "免费" : rate + "聊币/分钟");
        // The listener is detached while the switch is set from server data. Otherwise setChecked
        // would call onCheckedChanged and send the same value back as an update; the listener is
        // attached again right after.
        statusSwitch.setOnCheckedChangeListener(null);
        // Status "0" checks the switch; any other value, null included, leaves it unchecked.
        statusSwitch.setChecked("0".equals(video ? info.getVistatus() : info.getVostatus()));
        statusSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The reverse of the load mapping: checked sends "0", unchecked sends "1".
        presenter.updatePrice(video ? "vistatus" : "vostatus", isChecked ? "0" : "1");
    }

    @Override
    public void onLoadFailed(String error) {
        ToastUtil.show(getContext(), error);
    }

    @Override
    public void onProfileSaved(String image, String username, String sign, String sex) {
    }

    /** A change the server kept: show the server's state again. */
    @Override
    public void onTextResult(String content) {
        // Reloading after each saved change keeps the text and switch on the server's values
        // rather than the local choice.
        presenter.loadUserInfo();
    }

    @Override
    public void releaseView() {
        // Only a dialog that was built and is still showing gets dismissed.
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
    }
}
