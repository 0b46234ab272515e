/*
 * Shows the signed-in user's own profile card and menu. Name, avatar, age, id, VIP flags and
 * verification state come from PrefHelper, while the sex and user id come from UserSession.
 * initView picks one of two menu sets by sex and fills the card once; nothing in the class
 * refreshes it later. onClick sends each menu item to an activity, opens a web page with a signed
 * invitation link, or starts a customer service chat through RongIM. There is no presenter, and
 * releaseView does nothing.
 */
package com.solrevo.chat.ui.luck;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.mine.MyGiftActivity;
import com.solrevo.chat.ui.mine.TaskActivity;
import com.solrevo.chat.ui.mine.pay.RecordActivity;
import com.solrevo.chat.ui.mine.setting.SettingActivity;
import com.solrevo.chat.ui.person.DynamicActivity;
import com.solrevo.chat.ui.person.MyPhotoActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.ui.person.RealAuthActivity;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.SignUtil;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.CircleImageView;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class LuckMeFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameText;// 名字
    private TextView idText;// id
    private LinearLayout sexLayout;// 年龄的背景layout
    private ImageView sexIcon;// 性别icon
    private TextView ageText;// 年龄
    private ImageView authIcon;// 认证图标
    /**
     * Three independent VIP badges, each following its own stored flag, so any combination of them
     * can show.
     */
    private ImageView vipBlueIcon;
    private ImageView vipGoldIcon;
    private ImageView vipVioletIcon;

    /**
     * Shown only when the sex is not "1"; holds the task, bill and photo entries.
     */
    private LinearLayout boyMenu;
    private TextView boyTaskText;
    private TextView boyBillText;
    private TextView boyPhotoText;

    /**
     * Shown only when the sex is "1"; holds the income, gift and invitation entries.
     */
    private LinearLayout girlMenu;
    private TextView girlIncomeText;
    private TextView girlGiftText;
    private TextView girlInvitationText;

    private CircleImageView headerImage;// 头像
    private TextView authText;
    private TextView girlPhotoText;
    private TextView serviceText;
    private TextView settingText;

    private TextView boyDynamicText;
    private TextView girlDynamicText;

    /**
     * Sex value from UserSession, read in initView; "1" selects the girl layout and any other
     * value the boy layout.
     */
    private String gender;// 性别
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_me, parent, false);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        idText = (TextView) view.findViewById(R.id.tv_id);
        sexLayout = (LinearLayout) view.findViewById(R.id.ll_sex);
        sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        authIcon = (ImageView) view.findViewById(R.id.iv_auth);
        vipBlueIcon = (ImageView) view.findViewById(R.id.iv_vip_blue);
        vipGoldIcon = (ImageView) view.findViewById(R.id.iv_vip_gold);
        vipVioletIcon = (ImageView) view.findViewById(R.id.iv_vip_violet);
        boyMenu = (LinearLayout) view.findViewById(R.id.ll_boy_menu1);
        boyTaskText = (TextView) view.findViewById(R.id.tv_boy_task);
        boyBillText = (TextView) view.findViewById(R.id.tv_boy_bill);
        boyPhotoText = (TextView) view.findViewById(R.id.tv_boy_photo);

        girlMenu = (LinearLayout) view.findViewById(R.id.ll_girl_menu1);
        girlIncomeText = (TextView) view.findViewById(R.id.tv_girl_income);
        girlGiftText = (TextView) view.findViewById(R.id.tv_girl_gift);
        girlInvitationText = (TextView) view.findViewById(R.id.tv_girl_invitation);

        headerImage = (CircleImageView) view.findViewById(R.id.iv_header);
        authText = (TextView) view.findViewById(R.id.tv_auth);
        girlPhotoText = (TextView) view.findViewById(R.id.tv_girl_photo);
        boyDynamicText = (TextView) view.findViewById(R.id.tv_boy_dynamic);
        girlDynamicText = (TextView) view.findViewById(R.id.tv_girl_dynamic);
        serviceText = (TextView) view.findViewById(R.id.tv_service);
        settingText = (TextView) view.findViewById(R.id.tv_setting);

        // Every clickable item uses this fragment as its listener, and onClick tells the items
        // apart by view id.
        headerImage.setOnClickListener(this);
        boyDynamicText.setOnClickListener(this);
        boyTaskText.setOnClickListener(this);
        boyBillText.setOnClickListener(this);
        boyPhotoText.setOnClickListener(this);
        girlIncomeText.setOnClickListener(this);
        girlGiftText.setOnClickListener(this);
        girlDynamicText.setOnClickListener(this);
        girlInvitationText.setOnClickListener(this);
        authText.setOnClickListener(this);
        girlPhotoText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        return view;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        gender = UserSession.getInstance().getSex();
        // The test compares against the string "1", so a value such as "0" or "2" falls through to
        // the boy branch.
        if (gender.equals("1")) {
            girlMenu.setVisibility(View.VISIBLE);
            boyMenu.setVisibility(View.GONE);
            // The verification entry and the girl photo entry sit outside the two menus, so they
            // are toggled here as well.
            authText.setVisibility(View.VISIBLE);
            girlPhotoText.setVisibility(View.VISIBLE);

            sexLayout.setBackgroundResource(R.drawable.tag_gender_girl);
            sexIcon.setImageResource(R.drawable.icon_girl);
        } else {
            girlMenu.setVisibility(View.GONE);
            boyMenu.setVisibility(View.VISIBLE);
            authText.setVisibility(View.GONE);
            girlPhotoText.setVisibility(View.GONE);

            sexLayout.setBackgroundResource(R.drawable.tag_gender_boy);
            sexIcon.setImageResource(R.drawable.icon_boy);
        }
        ageText.setText(PrefHelper.getString("Age"));

        // The stored avatar URL is loaded through the image loader bundled with RongIM, using the
        // application's cached display options.
        ImageLoader.getInstance().displayImage(PrefHelper.getString("login_aevter"),headerImage, MyApplication.getCachedImageOptions());
        nameText.setText(PrefHelper.getString("login_nickname"));
        // When no user id is stored, the text is just "ID:".
        idText.setText("ID:" + PrefHelper.getStringOrDefault("userid", ""));

        // Each flag defaults to false, so a badge stays hidden when its flag was never stored.
        if (PrefHelper.getBoolean("vip_blue",false)) {// 蓝钻
            vipBlueIcon.setVisibility(View.VISIBLE);
        }else {
            vipBlueIcon.setVisibility(View.GONE);
        }

        if (PrefHelper.getBoolean("vip_violet",false)) {// 紫钻
            vipVioletIcon.setVisibility(View.VISIBLE);
        }else {
            vipVioletIcon.setVisibility(View.GONE);
        }

        if (PrefHelper.getBoolean("vip_gold",false)) {// 黄钻
            vipGoldIcon.setVisibility(View.VISIBLE);
        }else {
            vipGoldIcon.setVisibility(View.GONE);
        }

        // This uses the same "1" test as the auth click handler, so the badge and the
        // already-verified toast agree.
        if (PrefHelper.getString("Isauth").equals("1")) {// 已认证
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
                // Opens the profile page of the current user.
                PersonActivity.start(getContext(), UserSession.getInstance().getUserId());
                break;
            case R.id.tv_boy_task:// 任务
                startActivity(new Intent(getContext(), TaskActivity.class));
                break;
            // Bill and income share one record screen; the photo and dynamic cases below likewise
            // share a target.
            case R.id.tv_boy_bill:// 账单
            case R.id.tv_girl_income:// 收益
                startActivity(new Intent(getContext(), RecordActivity.class));
                break;
            case R.id.tv_boy_photo:// 我的相册
            case R.id.tv_girl_photo:// 写真
                startActivity(new Intent(getContext(), MyPhotoActivity.class));
                break;
            case R.id.tv_girl_gift:// 我的礼物
                startActivity(new Intent(getContext(), MyGiftActivity.class));
                break;
            case R.id.tv_boy_dynamic:// 我的动态
            case R.id.tv_girl_dynamic:
                // Both dynamic entries open the list for the current user's own id.
                DynamicActivity.start(getContext(), UserSession.getInstance().getUserId());
                break;
            case R.id.tv_girl_invitation:// 我的邀请
                // The signed text joins user id, login phone, the literal Android, device id,
                // channel code and app tag with '#', as in
                // 42#<phone>#Android#<device>#<channel>#<tag>. The stored Token is passed as the
                // second argument.
                String mySign = SignUtil.sign(UserSession.getInstance().getUserId() + "#" +
                        UserSession.getInstance().getLoginPhone() + "#Android#" +
                        DeviceUtil2.getDeviceId(getActivity()) + "#" +
                        MyApplication.channelCode + "#" + MyApplication.appTag, PrefHelper.getString("Token"));

                // The stored host, or ApiConfig.DEFAULT_HOST when none is saved, is joined to the
                // path with no separator, so it must end with a slash. The token and the signature
                // are added as query parameters.
                String uri =PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST)+"yaoqing/?token=" + PrefHelper.getString("Token") + "&sid=" + mySign;

                WebActivity.start(getContext(), uri, "推广赚钱");
                break;
            case R.id.tv_auth:// 真人认证
                // A user who is already verified gets a toast instead of the verification screen.
                if (PrefHelper.getString("Isauth").equals("1")) {
                    ToastUtil.show(getContext(), "你已经认证过了哦");
                } else {
                    startActivity(new Intent(getContext(), RealAuthActivity.class));
                }
                break;
            case R.id.tv_service:// 在线客服
                // Opens a customer service conversation with a fixed target id and a fixed title.
                RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.CUSTOMER_SERVICE, "heihei2", "在线客服");
                // Unread status for that same target id is cleared under both the PRIVATE and the
                // CUSTOMER_SERVICE conversation types, with no callback.
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "heihei2",null);
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "heihei2",null);
                break;
            case R.id.tv_setting:// 设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }
}
