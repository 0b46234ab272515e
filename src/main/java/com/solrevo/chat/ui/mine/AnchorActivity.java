/*
 * Shows the checklist a user must complete before applying as an anchor: profile info, real-name
 * auth, photos and a published post. Every resume or pull-to-refresh asks AnchorPresenter for the
 * status. The status comes back through showAnchorInfo, which sets four done flags and restyles
 * the buttons via updateButtons. Tapping an unfinished item opens the screen that completes it,
 * while a finished one only shows a toast. The commit button calls applyAnchor only when all four
 * flags are set, and onApplySuccess stores the new anchor state and closes the screen; earnUrl
 * also builds the signed earning-guide link for other screens.
 */
package com.solrevo.chat.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.AnchorCheckResponse;
import com.solrevo.chat.ui.dynamic.DynamicPublishActivity;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.mine.presenter.AnchorPresenter;
import com.solrevo.chat.ui.mine.view.AnchorView;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.ui.person.MyPhotoActivity;
import com.solrevo.chat.ui.person.RealAuthActivity;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.SignUtil;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.VerticalSwipeRefreshLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class AnchorActivity extends BaseActivity implements View.OnClickListener, AnchorView {

    private ImageView ivBack;
    private TextView serviceView, earnView, infoView, authView, photoView, dynamicView, commitView;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;

    /**
     * These flags are set only from the status response and only from false to true, and nothing
     * in this class clears them. A later response reporting an item as undone therefore leaves it
     * marked done until the activity is recreated.
     */
    private boolean infoDone = false, authDone = false, photoDone = false, dynamicDone = false;

    /**
     * Holds the most recent publish dialog so onDestroy can dismiss it; each showPublishDialog
     * call replaces it.
     */
    private Dialog publishDialog;

    /**
     * The casts to AnchorPresenter in refreshData and onClick depend on this returning
     * newPresenter's result.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        bindViews();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        serviceView = (TextView) findViewById(R.id.tv_service);
        earnView = (TextView) findViewById(R.id.tv_earn);
        infoView = (TextView) findViewById(R.id.tv_info);
        authView = (TextView) findViewById(R.id.tv_auth);
        photoView = (TextView) findViewById(R.id.tv_photo);
        dynamicView = (TextView) findViewById(R.id.tv_dynamic);
        commitView = (TextView) findViewById(R.id.tv_commit);
        ivBack.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        earnView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        authView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        dynamicView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        refreshLayout.setScrollUpChild(scrollView);
        // A pull-down reloads the status; showAnchorInfo and showError both turn the spinner off
        // again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Returns nothing; the screen changes only when the presenter calls back showAnchorInfo or
     * showError.
     */
    private void refreshData() {
        ((AnchorPresenter) presenter).loadAnchorStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what updates the checklist after the user returns from the
        // edit, auth, photo or publish screens that onClick opens.
        this.refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anchor;
    }

    protected AnchorPresenter newPresenter() {
        return new AnchorPresenter();
    }

    @Override
    public void onClick(View v) {
        // For the four checklist items, a done flag ends the method with a toast and return, so no
        // screen opens; otherwise the matching screen starts.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_service:
                // Opens a customer-service conversation in the RongIM chat UI, using the fixed
                // target id and title given here.
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.CUSTOMER_SERVICE,
                        "customer_service_id", "在线客服");
                break;
            case R.id.tv_earn:
                // The earning guide opens in WebActivity with the signed link built by earnUrl.
                WebActivity.start(this, earnUrl(this), "赚钱攻略");
                break;
            case R.id.tv_info:
                if (infoDone) {
                    ToastUtil.show(this, "您已经完成此项了哟");
                    return;
                }
                startActivity(new Intent(this, EditInfoActivity.class));
                break;
            case R.id.tv_auth:
                if (authDone) {
                    ToastUtil.show(this, "您已经完成此项了哟");
                    return;
                }
                startActivity(new Intent(this, RealAuthActivity.class));

                break;
            case R.id.tv_photo:
                if (photoDone) {
                    ToastUtil.show(this, "您已经完成此项了哟");
                    return;
                }
                startActivity(new Intent(this, MyPhotoActivity.class));
                break;
            case R.id.tv_dynamic:
                if (dynamicDone) {
                    ToastUtil.show(this, "您已经完成此项了哟");
                    return;
                }
                // A post is started through a dialog that asks for picture or video, not by
                // opening an activity directly.
                showPublishDialog(this);
                break;
            case R.id.tv_commit:
                // All four flags must be true. For example, with info, auth and photo done but no
                // post yet, the user gets the toast and no request is sent.
                if (authDone && infoDone && photoDone && dynamicDone)
                    ((AnchorPresenter) presenter).applyAnchor();
                else ToastUtil.show(this, "请先完成以上事项");
                break;
            default:
                break;
        }
    }

    // 弹出选择发布图片或视频的对话框
    private void showPublishDialog(Context context) {
        // A new Dialog is built on every call rather than reused, so the field always points at
        // the latest one.
        publishDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        publishDialog.setContentView(view);
        final ImageView close = (ImageView) view.findViewById(R.id.choose_close);
        final LinearLayout btnPic = (LinearLayout) view.findViewById(R.id.btn_pic);
        final LinearLayout btnVideo = (LinearLayout) view.findViewById(R.id.btn_video);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
            }
        });
        // Each choice cancels the dialog first, then starts DynamicPublishActivity with the "type"
        // extra set to "pic" here or "video" below.
        btnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                Intent intent = new Intent(context, DynamicPublishActivity.class);
                intent.putExtra("type", "pic");
                context.startActivity(intent);
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                Intent intent = new Intent(context, DynamicPublishActivity.class);
                intent.putExtra("type", "video");
                context.startActivity(intent);
            }
        });
        // Tapping outside the dialog or pressing back also closes it without making a choice.
        publishDialog.setCanceledOnTouchOutside(true);
        publishDialog.setCancelable(true);
        publishDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed keeps its
        // window from leaking.
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        publishDialog = null;
        super.onDestroy();

    }

    @Override
    public void showAnchorInfo(AnchorCheckResponse data) {
        // Stops the spinner whether the load came from a swipe or from onResume.
        this.refreshLayout.setRefreshing(false);
        // An item counts as done only when its field equals exactly "1"; any other value leaves
        // the flag as it was.
        if (data.getInfo().equals("1")) infoDone = true;
        if (data.getAuth().equals("1")) authDone = true;
        if (data.getPhoto().equals("1")) photoDone = true;
        if (data.getNews().equals("1")) dynamicDone = true;
        updateButtons();
    }

    @Override
    public void onApplySuccess() {
        // Records the application by storing "2" under the "anchor" preference before this screen
        // closes.
        PrefHelper.saveString("anchor", "2");
        ToastUtil.show(this, "申请成功");
        finish();
    }

    @Override
    public void showError(String errMsg) {
        refreshLayout.setRefreshing(false);
        ToastUtil.show(this, errMsg);
    }

    /**
     * Done items get the "已完成" label on a gray border, and pending ones get their action label on
     * a pink border. The commit button only changes its background: btn_common when all four are
     * done, otherwise the text_h3 color. onClick checks the flags again on its own.
     */
    private void updateButtons() {
        if (infoDone) {
            infoView.setText("已完成");
            infoView.setBackgroundResource(R.drawable.btn_border_gray);
        } else {
            infoView.setText("去完善");
            infoView.setBackgroundResource(R.drawable.btn_border_pink);
        }
        if (authDone) {
            authView.setText("已完成");
            authView.setBackgroundResource(R.drawable.btn_border_gray);
        } else {
            authView.setText("去认证");
            authView.setBackgroundResource(R.drawable.btn_border_pink);
        }
        if (photoDone) {
            photoView.setText("已完成");
            photoView.setBackgroundResource(R.drawable.btn_border_gray);
        } else {
            photoView.setText("去上传");
            photoView.setBackgroundResource(R.drawable.btn_border_pink);
        }
        if (dynamicDone) {
            dynamicView.setText("已完成");
            dynamicView.setBackgroundResource(R.drawable.btn_border_gray);
        } else {
            dynamicView.setText("去发布");
            dynamicView.setBackgroundResource(R.drawable.btn_border_pink);
        }
        if (authDone && infoDone && photoDone && dynamicDone) {
            commitView.setBackgroundResource(R.drawable.btn_common);
        } else commitView.setBackgroundResource(R.color.text_h3);
    }

    /** The 赚钱攻略 page's link, signed for the user logged in (also opened from a chat's 赚钱). */
    public static String earnUrl(Context context) {
        // 生成赚钱攻略页面所需的签名 sid
        String mixinfo = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#" + "Android" + "#" + ""
                + DeviceUtil2.getVersionName(context) + "#" + MyApplication.channel + "#" + MyApplication.deviceModel;
        // mixinfo joins the user id, login phone, "Android", app version name, channel and device
        // model with "#", giving the form "id#phone#Android#version#channel#model". SignUtil.sign
        // then signs it with the stored "Token" preference to produce the sid.
        String sig = SignUtil.sign(mixinfo, PrefHelper.getString("Token"));
        // The host comes from the "host" preference or ApiConfig.DEFAULT_HOST and is joined
        // directly to "zhuanqian/", so it must end with a slash. The token and sid are appended as
        // query parameters.
        return PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "zhuanqian/?token=" + PrefHelper.getString("Token") + "&" + "sid=" + sig;
    }
}
