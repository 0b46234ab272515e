/*
 * Shows one user's profile page, for the logged-in user or for someone else, and lets the viewer
 * follow, report, chat, call or send gifts. loadUserData reads the user id from the intent and
 * sends three presenter requests: profile, photos and posts. The same three requests run again on
 * each pull-to-refresh, and the presenter answers through the PersonView callbacks, which fill the
 * views. The isSelf flag switches between an edit button and an action bar, keeps empty sections
 * visible, and makes showUserInfo save the profile into preferences. Later click handlers read
 * those preferences for coin and ban checks. Dialogs, the voice-sign player and a broadcast
 * receiver are held in fields so that onDestroy can tear them down.
 */
package com.solrevo.chat.ui.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.CacheManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.DynamicBeanResponse.DynamicBean;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.adapter.PersonDynamicAdapter;
import com.solrevo.chat.ui.person.adapter.PersonPhotoAdapter;
import com.solrevo.chat.ui.person.presenter.PersonPresenter;
import com.solrevo.chat.ui.person.view.PersonView;
import com.solrevo.chat.util.Dialog.ActionMenuDialog;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.GiftPriceComparator;
import com.solrevo.chat.util.Dialog.GiftDialog.MultiGiftDialog;
import com.solrevo.chat.util.Dialog.MessageDialog2;
import com.solrevo.chat.util.Dialog.MoreMenuDialog;
import com.solrevo.chat.util.Dialog.SendCardDialog;
import com.solrevo.chat.util.DensityUtils;
import com.solrevo.chat.util.LogUtil;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.wdiget.CircleImageView;
import com.solrevo.chat.wdiget.DinProBoldTextView;
import com.solrevo.chat.wdiget.ExpandLayout;
import com.solrevo.chat.wdiget.GiftHorizontalScrollView.GiftHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.rong.callkit.RongCallKit;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页
 */
public class PersonActivity extends BaseActivity<PersonPresenter> implements View.OnClickListener, PersonView {

    private ImageView parallaxImage;
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;

    //基本信息
    private RelativeLayout allInfoLayout;
    private CircleImageView headImage;
    private TextView nicknameText;
    private LinearLayout sexLayout;
    private ImageView sexImage;
    private TextView ageText;
    private TextView heightText;
    private TextView bustText;
    private TextView idText;
    private ImageView authImage;
    private ImageView blueVipImage;
    private ImageView goldVipImage;
    private ImageView violetVipImage;
    private LinearLayout valueLayout;
    private TextView valueTitleText;
    private DinProBoldTextView valueText;
    private TextView rateText;
    private ImageView voiceSignImage;
    private LinearLayout followLayout;

    //Tool bar
    private Toolbar toolbar;
    private ImageView backImage;
    private TextView titleText;
    private View titleLine;

    //照片列表
    private TextView photoNumText;
    private RecyclerView photoRecycler;
    private ImageView photoArrowImage;

    //动态
    private TextView dynamicNumText;
    private RecyclerView dynamicRecycler;
    private ImageView dynamicArrowImage;

    private ImageView expandToggleImage;
    /**
     * Mirrors the ExpandLayout state only because both start collapsed (initExpand(false)) and
     * both flip in the same click branch.
     */
    private boolean expanded = false;
    /**
     * Half of the refresh header's drag distance, in pixels. It is used as the background image's
     * vertical shift while pulling down.
     */
    private int parallaxOffset = 0;

    /*
     * 更多信息
     */
    private ExpandLayout expandInfo;
    //个人签名
    private RelativeLayout signLayout;
    private TextView signText;
    //能力标签
    private RelativeLayout abilityLayout;
    private TextView abilityText;
    //所在城市
    private RelativeLayout cityLayout;
    private TextView cityText;
    //约会状态
    private RelativeLayout appointmentLayout;
    private TextView appointmentText;
    //接通时长
    private RelativeLayout callTimeLayout;
    private TextView callTimeText;
    //接通时长——资费
    private TextView videoPostageText;
    private TextView voicePostageText;
    //接通时长——实际时间
    private TextView voiceCallTimeText;
    private TextView videoCallTimeText;
    //生日
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    //爱好
    private RelativeLayout hobbyLayout;
    private TextView hobbyText;
    //工作
    private RelativeLayout workLayout;
    private TextView workText;
    //婚姻状态
    private RelativeLayout maritalLayout;
    private TextView maritalText;

    //收到礼物
    private TextView giftNumText;
    private GiftHorizontalScrollView giftScrollView;
    private LinearLayout giftIndicatorLayout;
    //底部线条
    private View bottomLine;

    private TextView editSelfText;
    private LinearLayout menuLayout;
    private TextView sendCardText;
    private TextView chatText;
    private TextView goAudioText;
    private TextView goVideoText;

    //empty layouts
    private LinearLayout photoEmptyLayout;
    private LinearLayout dynamicEmptyLayout;
    private LinearLayout giftEmptyLayout;

    private LinearLayout photoTitleLayout;
    private LinearLayout photoLayout;
    private LinearLayout dynamicTitleLayout;
    private LinearLayout dynamicLayout;
    private TextView sendGiftText;
    private View photoLine;
    private View dynamicLine;

    /**
     * The id travels under the "userid" extra. loadUserData reads it back and calls equals on it
     * at once, so callers must pass a non-null id.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    @Override
    protected PersonPresenter createPresenter() {
        return new PersonPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    /**
     * Views must be bound before loadUserData runs, because loading writes straight away to the
     * background image, the menu row, the edit button and the refresh layout.
     */
    @Override
    protected void initView() {
        bindViews();
        loadUserData();
    }

    /**
     * Set once from the intent extra. Every presenter call, the "ID:" label and the IM target id
     * derive from it.
     */
    private String userId;
    /**
     * Set by showUserInfo and passed to the photo screens and the photo adapter. It stays null
     * until a profile has been shown.
     */
    private String userNickname;
    /**
     * True when the viewed id equals the session's id. Own profile: edit button instead of the
     * action row, empty photo and post sections kept on screen, and the loaded profile written
     * into preferences.
     */
    private boolean isSelf = false;
    /**
     * Shows the loading state, picks a background, chooses the own-or-other layout, then starts
     * the three loads. The refresh listener repeats exactly those three loads, and the info and
     * photo callbacks end the refresh.
     */
    private void loadUserData() {
        stateView.showLoading();
        // nextInt(6) returns 0 to 5, so num runs 1 to 6 and each value picks one of six
        // backgrounds. For example, a draw of 0 becomes 1 and shows person_bg.
        Random random = new Random();
        int num = random.nextInt(6) + 1;
        switch (num) {
            case 1:
                parallaxImage.setImageResource(R.drawable.person_bg);
                break;
            case 2:
                parallaxImage.setImageResource(R.drawable.date_bj_1);
                break;
            case 3:
                parallaxImage.setImageResource(R.drawable.date_bj_2);
                break;
            case 4:
                parallaxImage.setImageResource(R.drawable.date_bj_3);
                break;
            case 5:
                parallaxImage.setImageResource(R.drawable.date_bj_4);
                break;
            case 6:
                parallaxImage.setImageResource(R.drawable.date_bj_5);
                break;
            default:
                parallaxImage.setImageResource(R.drawable.date_bj_1);
                break;
        }
        userId = getIntent().getStringExtra("userid");
        String selfId = UserSession.getInstance().getUserId();
        // The comparison decides the whole own-profile path. Own profile hides the chat, call,
        // card and gift row and shows the edit button; any other id does the reverse.
        if (userId.equals(selfId)) {
            isSelf = true;
            menuLayout.setVisibility(View.GONE);
            editSelfText.setVisibility(View.VISIBLE);
        } else {
            isSelf = false;
            menuLayout.setVisibility(View.VISIBLE);
            editSelfText.setVisibility(View.GONE);
        }
        // Only pull-down refresh is used on this screen.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadUserInfo(userId);
                presenter.loadPhotos(userId);
                presenter.loadDynamics(userId);
            }
        });
        // The first load does not wait for a gesture. All three requests are issued here, one
        // after another.
        presenter.loadUserInfo(userId);
        presenter.loadPhotos(userId);
        presenter.loadDynamics(userId);
    }

    /**
     * Looks up every view by id, then sets up the toolbar, the scroll and broadcast listeners, the
     * collapsed info block and the click handlers. It runs before loadUserData, which depends on
     * these fields.
     */
    private void bindViews() {
        parallaxImage = findViewById(R.id.iv_parallax);
        refreshLayout = findViewById(R.id.refreshLayout);
        appBar = findViewById(R.id.appbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        allInfoLayout = findViewById(R.id.rl_allinfo);
        headImage = findViewById(R.id.iv_head);
        nicknameText = findViewById(R.id.nickname);
        sexLayout = findViewById(R.id.ll_sex);
        sexImage = findViewById(R.id.iv_sex);
        ageText = findViewById(R.id.tv_age);
        heightText = findViewById(R.id.ll_height);
        bustText = findViewById(R.id.ll_bust);
        idText = findViewById(R.id.ll_id);
        authImage = findViewById(R.id.iv_auth);
        blueVipImage = findViewById(R.id.iv_vip_blue);
        goldVipImage = findViewById(R.id.iv_vip_gold);
        violetVipImage = findViewById(R.id.iv_vip_violet);
        valueLayout = findViewById(R.id.ll_value);
        valueTitleText = findViewById(R.id.tv_value_title);
        valueText = findViewById(R.id.tv_value);
        rateText = findViewById(R.id.tv_rate);
        voiceSignImage = findViewById(R.id.iv_voice_sign);
        followLayout = findViewById(R.id.ll_follow);

        toolbar = findViewById(R.id.toolbar);
        backImage = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        titleLine = findViewById(R.id.title_line);

        photoNumText = findViewById(R.id.tv_photo_num);
        photoRecycler = findViewById(R.id.recyclerview_photo);
        photoArrowImage = findViewById(R.id.iv_arrow_photo);

        dynamicNumText = findViewById(R.id.tv_dynamic_num);
        dynamicRecycler = findViewById(R.id.recyclerview_dynamic);
        dynamicArrowImage = findViewById(R.id.iv_arrow_dynamic);

        expandToggleImage = findViewById(R.id.iv_expand_toggle);

        signLayout = findViewById(R.id.rl_sign);
        signText = findViewById(R.id.tv_sign);

        abilityLayout = findViewById(R.id.rl_ability);
        abilityText = findViewById(R.id.tv_ability);

        cityLayout = findViewById(R.id.rl_city);
        cityText = findViewById(R.id.tv_city);

        appointmentLayout = findViewById(R.id.rl_appointment);
        appointmentText = findViewById(R.id.tv_appointment);

        callTimeLayout = findViewById(R.id.rl_calltime);
        callTimeText = findViewById(R.id.tv_calltime);

        videoPostageText = findViewById(R.id.tv_video_postage);
        voicePostageText = findViewById(R.id.tv_voice_postage);

        voiceCallTimeText = findViewById(R.id.tv_voice_calltime);
        videoCallTimeText = findViewById(R.id.tv_video_calltime);

        expandInfo = findViewById(R.id.expand_info);

        birthdayLayout = findViewById(R.id.rl_birthday);
        birthdayText = findViewById(R.id.tv_birthday);

        hobbyLayout = findViewById(R.id.rl_hobby);
        hobbyText = findViewById(R.id.tv_hobby);

        workLayout = findViewById(R.id.rl_work);
        workText = findViewById(R.id.tv_work);

        maritalLayout = findViewById(R.id.rl_marital);
        maritalText = findViewById(R.id.tv_marital);

        giftNumText = findViewById(R.id.tv_gift_num);
        giftScrollView = findViewById(R.id.giftflowlayout);
        giftIndicatorLayout = findViewById(R.id.ll_gift_ind);

        bottomLine = findViewById(R.id.bottom_line);
        editSelfText = findViewById(R.id.tv_edit_self);
        menuLayout = findViewById(R.id.ll_menu);
        sendCardText = findViewById(R.id.tv_send_card);
        chatText = findViewById(R.id.tv_chat);
        goAudioText = findViewById(R.id.tv_go_audio);
        goVideoText = findViewById(R.id.tv_go_video);

        photoEmptyLayout = findViewById(R.id.photo_empty);
        dynamicEmptyLayout = findViewById(R.id.dynamic_empty);
        giftEmptyLayout = findViewById(R.id.gift_empty);

        photoTitleLayout = findViewById(R.id.ll_photo_title);
        photoLayout = findViewById(R.id.ll_photo);
        dynamicTitleLayout = findViewById(R.id.ll_dynamic_title);
        dynamicLayout = findViewById(R.id.ll_dynamic);
        sendGiftText = findViewById(R.id.tv_sendgift);

        photoLine = findViewById(R.id.line_photo);
        dynamicLine = findViewById(R.id.line_dynamic);

        //Init
        initToolbar();
        initListeners();
        // The extra-info block starts collapsed to match expanded = false, so the first tap on the
        // toggle opens it.
        expandInfo.initExpand(false);

        //events
        backImage.setOnClickListener(this);
        // Every tappable view here shares onClick, which tells them apart by view id.
        voiceSignImage.setOnClickListener(this);
        photoArrowImage.setOnClickListener(this);
        dynamicArrowImage.setOnClickListener(this);
        expandToggleImage.setOnClickListener(this);
        sendCardText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        goAudioText.setOnClickListener(this);
        goVideoText.setOnClickListener(this);
        editSelfText.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        sendGiftText.setOnClickListener(this);


        // Both lists scroll sideways. The post list's manager is kept in a field because
        // showDynamicAt later scrolls it to a given item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoRecycler.setLayoutManager(linearLayoutManager);
        dynamicLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dynamicRecycler.setLayoutManager(dynamicLayoutManager);
    }

    /**
     * Empty titles keep the toolbar and collapsing layout from drawing their own title; the screen
     * uses titleText, shown only when collapsed. getSupportActionBar returns the toolbar just set,
     * so it is non-null here.
     */
    private void initToolbar() {
        toolbar.setTitle("");
        collapsingToolbar.setTitle("");
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        // Navigation goes through the custom back image, so the built-in up arrow stays off.
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
    }

    /**
     * "1" when the viewed user is followed, "0" otherwise. It is replaced from each loaded profile
     * and by the follow callbacks, and passed to every more-menu dialog when it is built.
     */
    private String followStatus = "0";
    private ActionMenuDialog reportDialog;
    /**
     * Last loaded profile. The call and card handlers return early while it is null, and
     * showSendCardPhrases reads its nickname and icon.
     */
    private UserInfoResponse.UserinfoBean userInfo;
    private MoreMenuDialog moreMenuDialog;
    /**
     * Handles only the more item, which onCreateOptionsMenu inflates only for other users. Each
     * tap builds a new dialog with the current follow status and routes block, follow, report,
     * reason and share back to the presenter.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            moreMenuDialog = new MoreMenuDialog(this, 1.0f, Gravity.BOTTOM, followStatus);
            moreMenuDialog.init();
            moreMenuDialog.setItemClickListener(new MoreMenuDialog.MoreMenuListener() {
                @Override
                public void onBlock() {
                    presenter.addBlacklist(userId);
                    moreMenuDialog.dismiss();
                }

                @Override
                public void onFollow() {
                    presenter.follow(userId);
                    moreMenuDialog.dismiss();
                }

                @Override
                public void onReport() {
                    presenter.report(userId);
                    moreMenuDialog.dismiss();
                }

                @Override
                public void onReasonMenu() {
                    // Opens a second dialog listing report reasons. It is built anew each time the
                    // reason entry is chosen.
                    reportDialog = new ActionMenuDialog(PersonActivity.this, 1.0f, Gravity.BOTTOM);
                    reportDialog.init();
                    reportDialog.setItemClickListener(new ActionMenuDialog.ActionMenuListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The chosen index is sent as a decimal string, e.g. position 2 goes
                            // as "2". An index of -1 sends nothing.
                            if (position != -1) {
                                presenter.reportWithReason(userId, position + "");
                            }
                        }
                    });
                    reportDialog.show();
                }

                @Override
                public void onShare() {
                    // Unlike block, follow and report, the share choice leaves the more-menu open.
                    presenter.share(userId);
                }
            });
            moreMenuDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads userId, so it depends on loadUserData having run in initView. On the user's own
     * profile nothing is inflated, which is why the offset listener checks the menu item for null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String selfId = UserSession.getInstance().getUserId();
        if (!userId.equals(selfId)) {
            getMenuInflater().inflate(R.menu.toolbar_menu, menu);
            // The white icon suits the expanded header over the image. The offset listener swaps
            // it for the dark icon once the bar is fully collapsed.
            menu.findItem(R.id.action_more).setIcon(R.drawable.nav_icon_more_white);
        }
        return true;
    }

    /**
     * Connects three sources: the refresh header drag, the app bar scroll and the "show_gift"
     * broadcast. onDestroy unregisters the broadcast receiver.
     */
    private void initListeners() {
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int moved, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, moved, headerHeight, maxDragHeight);
                // The image moves half as far as the header, with integer division; e.g. moved =
                // 101 shifts it by 50 px, so the background lags the drag.
                parallaxOffset = moved / 2;
                parallaxImage.setTranslationY(parallaxOffset);
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int lastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Every layout pass reports the offset again, and restyling the menu item lays the
                // toolbar out anew: only a changed offset restyles, or the layouts never end.
                if (offset == lastOffset) {
                    return;
                }
                lastOffset = offset;
                // The app bar reports 0 when fully expanded and a negative value as it scrolls up,
                // so the image moves upward with the content.
                parallaxImage.setTranslationY(offset);
                MenuItem item = toolbar.getMenu().findItem(R.id.action_more);
                // Fully collapsed means the bar has scrolled by the 300 dp header less the toolbar
                // height. E.g. if dpToPx gives 900 and the toolbar is 168 px, only offset -732
                // takes this branch. Any other offset restores the expanded look with a
                // transparent scrim and white icons.
                if (Math.abs(offset) == DensityUtils.dpToPx(300.0F) - toolbar.getHeight()) {
                    //完全收起
                    parallaxImage.setVisibility(View.INVISIBLE);
                    collapsingToolbar.setContentScrimResource(R.color.white);
                    backImage.setImageResource(R.drawable.nav_icon_back_gray);
                    titleText.setVisibility(View.VISIBLE);
                    titleLine.setVisibility(View.VISIBLE);
                    if (item != null) {
                        item.setIcon(R.drawable.icon_more);
                    }
                } else {
                    parallaxImage.setVisibility(View.VISIBLE);
                    collapsingToolbar.setContentScrimResource(R.color.transparent);
                    backImage.setImageResource(R.drawable.nav_icon_back_white);
                    titleText.setVisibility(View.GONE);
                    titleLine.setVisibility(View.GONE);
                    if (item != null) {
                        item.setIcon(R.drawable.nav_icon_more_white);
                    }
                }
            }
        });
        BroadcastManager.getInstance(this).registerReceiver("show_gift", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast can arrive while the screen is closing. A dialog shown then would
                // have no live window, so none is opened.
                if (!isFinishing()) {
                    showGiftDialog();
                }
            }
        });
    }

    /**
     * Routes each tap by view id. The chat and call branches return early on the ban preference or
     * a missing profile, and the others act directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_expand_toggle:
                // The flag flips before the icon is chosen, so the icon reflects the state just
                // entered.
                expanded = !expanded;
                expandInfo.toggleExpand();
                if (expanded) {
                    expandToggleImage.setImageResource(R.drawable.data_icon_collect);
                } else {
                    expandToggleImage.setImageResource(R.drawable.data_icon_exhibition);
                }
                break;
            case R.id.iv_voice_sign:
                // The button's background must be an AnimationDrawable or this cast throws. The
                // instance kept here is the one the completion listener later stops.
                voiceAnimation = (AnimationDrawable) voiceSignImage.getBackground();
                // A tap while the clip plays stops both the sound and the animation. Any other tap
                // starts the clip from the beginning on a new player.
                if (isVoicePlaying()) {
                    stopVoicePlayback();
                    if (voiceAnimation != null) {
                        if (voiceAnimation.isRunning()) {
                            voiceAnimation.stop();
                        }
                    }
                } else {
                    playVoiceSign(voiceSignUrl);
                    if (voiceAnimation != null) {
                        if (!voiceAnimation.isRunning()) {
                            voiceAnimation.start();
                        }
                    }
                }
                break;
            case R.id.iv_arrow_photo:
                // Own photos open the editable photo screen. Another user's photos open with that
                // user's id and nickname, and the nickname is null if no profile has been shown
                // yet.
                if (userId.equals(UserSession.getInstance().getUserId())) {
                    startActivity(new Intent(this, MyPhotoActivity.class));
                } else {
                    OtherPhotoActivity.start(this, userId, userNickname);
                }
                break;
            case R.id.iv_arrow_dynamic:
                DynamicActivity.start(this, userId);
                break;
            case R.id.ll_follow:
                presenter.follow(userId);
                break;
            // Preference "chatstatus" equal to "1" blocks every call and chat and shows the stored
            // "chatforbid" text. showUserInfo writes both preferences when the user views their
            // own profile.
            case R.id.tv_go_audio:
                if (PrefHelper.getString("chatstatus").equals("1")) {
                    ToastUtil.show(this, PrefHelper.getString("chatforbid") + "");
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                String vostatus = userInfo.getVostatus();
                // Only a vostatus of exactly "0" allows audio. An empty or missing value is
                // treated as closed.
                if (!StringUtil.isEmpty(vostatus) && vostatus.equals("0")) {
                    // If the stored own sex is "2", the caller's balance is checked against the
                    // callee's audio rate. Otherwise the callee's wealth is checked against the
                    // caller's own stored "Vorates" rate.
                    if (PrefHelper.getString("sex").equals("2")) {
                        //检查自己的聊币是否足够
                        String money = UserSession.getInstance().getMoney();
                        float myMoney = Float.parseFloat(money);
                        float needMoney = Float.parseFloat(userInfo.getVorates());
                        // The balance must exceed one minute's rate. With a rate of 10, a balance
                        // of 10 is refused and the coin dialog asks for 10.
                        if (myMoney <= needMoney) {
                            showInsufficientCoins((int) needMoney);
                            return;
                        }
                    } else {
                        //检查对方的聊币是否足够
                        String wealth = userInfo.getWealth();
                        // "Vorates" here is the value showUserInfo last saved from the user's own
                        // profile, not the rate of the profile on screen.
                        float girlMoney = Float.parseFloat(wealth);
                        String rongBean = PrefHelper.getString("Vorates");
                        float needMoney = Float.parseFloat(rongBean);
                        if (girlMoney <= needMoney) {
                            if (PrefHelper.getString("sex").equals("1")) {
                                ToastUtil.show(this, "对方聊币不足，去【拿提成】发推荐套餐充币");
                            } else {
                                ToastUtil.show(this, "对方聊币不够，无法接通");
                            }
                            // When the other side cannot pay, a plain chat opens instead of a
                            // call. The IM target id is the user id with a fixed prefix, the same
                            // prefix used for calls, messages and the cached user info.
                            RongIM.getInstance().startPrivateChat(this, "heihei" + userId, "");
                            return;
                        }
                    }
                    // The callee's sex and audio rate are saved in preferences before dialing.
                    PrefHelper.saveString("chatuser_sex", userInfo.getSex());
                    PrefHelper.saveString("chatuser_audio_rate", userInfo.getVorates());
                    RongCallKit.startSingleCall(PersonActivity.this, "heihei" + userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                } else {
                    ToastUtil.show(this, "对方暂未开启语音聊天");
                }
                break;
            case R.id.tv_go_video:
                if (PrefHelper.getString("chatstatus").equals("1")) {
                    ToastUtil.show(this, PrefHelper.getString("chatforbid") + "");
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                String vistatus = userInfo.getVistatus();
                // Same gate as audio, but it reads vistatus, virates and the stored "Virates"
                // preference.
                if (!StringUtil.isEmpty(vistatus) && vistatus.equals("0")) {
                    if (PrefHelper.getString("sex").equals("2")) {
                        //检查自己的聊币是否足够
                        String money = UserSession.getInstance().getMoney();
                        float myMoney = Float.parseFloat(money);
                        String rate = userInfo.getVirates();
                        float rateNum = Float.parseFloat(rate);
                        // Video needs 10% above one minute's rate. A rate of 10 gives 11.0, so a
                        // balance of 11 is refused and the dialog asks for 11. A rate of 15 gives
                        // 16.5, which the int cast shows as 16.
                        double needMoney = rateNum * 1.1d;
                        if (myMoney <= needMoney) {
                            showInsufficientCoins((int) needMoney);
                            return;
                        }
                    } else {
                        //检查对方的聊币是否足够
                        String wealth = userInfo.getWealth();
                        float girlMoney = Float.parseFloat(wealth);
                        String rongBean = PrefHelper.getString("Virates");
                        float rate = Float.parseFloat(rongBean);
                        double needMoney = rate * 1.1d;
                        if (girlMoney <= needMoney) {
                            if (PrefHelper.getString("sex").equals("1")) {
                                ToastUtil.show(this, "对方聊币不足，去【拿提成】发推荐套餐充币");
                            } else {
                                ToastUtil.show(this, "对方聊币不够，无法接通");
                            }
                            RongIM.getInstance().startPrivateChat(this, "heihei" + userId, "");
                            return;
                        }
                    }
                    PrefHelper.saveString("chatuser_sex", userInfo.getSex());
                    PrefHelper.saveString("chatuser_video_rate", userInfo.getVirates());
                    RongCallKit.startSingleCall(PersonActivity.this, "heihei" + userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                } else {
                    ToastUtil.show(this, "对方暂未开启视频聊天");
                }
                break;
            case R.id.tv_send_card:
                if (userInfo != null) {
                    // A fresh list is made on every tap. showSendCardPhrases appends fetched
                    // phrases to this same list, so this assignment must happen before
                    // loadSendCardPhrases is called.
                    chatPhrases = new ArrayList<>();
                    String jsonString = PrefHelper.getString("key_chat_chat_hi");
                    if (!StringUtil.isEmpty(jsonString)) {
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            Iterator<String> iterator = json.keys();
                            while (iterator.hasNext()) {
                                // Each value of the stored JSON object becomes one phrase, in
                                // key-iteration order. If parsing fails partway, the phrases read
                                // so far are kept and the dialog still opens.
                                String phrase = json.optString(iterator.next());
                                chatPhrases.add(phrase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCardDialog = new SendCardDialog(this, 1.0f, Gravity.CENTER, chatPhrases, userInfo.getNickname(), userInfo.getIcon());
                        sendCardDialog.setSendCardListener(new SendCardDialog.SendCardListener() {
                            @Override
                            public void onPhraseSelected(String phrase) {
                                sendTextMessage(phrase);
                            }
                        });
                        sendCardDialog.show();
                    } else {
                        // With no stored phrases, nothing opens now. The dialog appears from
                        // showSendCardPhrases if the presenter returns a non-empty list.
                        presenter.loadSendCardPhrases();
                    }
                }
                break;
            case R.id.tv_chat:
                if (PrefHelper.getString("chatstatus").equals("1")) {
                    ToastUtil.show(this, PrefHelper.getString("chatforbid") + "");
                    return;
                }
                RongIM.getInstance().startPrivateChat(this, "heihei" + userId, "");
                break;
            case R.id.tv_edit_self:
                Intent editIntent = new Intent(this, EditInfoActivity.class);
                startActivity(editIntent);
                break;
            case R.id.tv_sendgift:
                showGiftDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a coin dialog for the given amount. Its pay callbacks are empty, so paying there does
     * not resume the call, and the call button has to be tapped again.
     */
    private void showInsufficientCoins(int needCoins) {
        coinDialog = new CoinDialog(this, 1.0f, Gravity.CENTER, needCoins, "聊币不足哦，无法拨打");
        coinDialog.setCoinListener(new CoinDialog.CoinListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payFail(String err) {

            }

            @Override
            public void more() {

            }
        });
        coinDialog.show();
    }

    /**
     * Sends the phrase as a private text message to the prefixed id, with empty push fields and no
     * callback, so this screen never learns whether it arrived.
     */
    private void sendTextMessage(String phrase) {
        TextMessage textMessage = TextMessage.obtain(phrase);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "heihei" + userId, textMessage, "", "", (IRongCallback.ISendMessageCallback) null);
    }

    private MultiGiftDialog giftDialog;
    /**
     * Builds the tabbed gift picker from the cached gift JSON, refuses gifts to oneself, and hands
     * each chosen gift to the presenter.
     */
    private void showGiftDialog() {
        if (userId.equals(UserSession.getInstance().getUserId())) {
            ToastUtil.show(this, "不能给自己送礼哦");
            return;
        }
        CacheManager cacheManager = CacheManager.getInstance(PersonActivity.this);
        Gson gson = new Gson();
        String giftJson = cacheManager.get("cache_gift");
        // A missing or empty cache, or invalid JSON, sends "update_gift_list" instead, and no
        // dialog opens on this call.
        if (giftJson != null && giftJson.length() > 0) {
            try {
                List<GiftBean> allList = new ArrayList<>();
                List<Integer> pageEnds = new ArrayList<>();
                List<List<GiftBean>> dialogList = new ArrayList<>();
                List<String> titleList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(giftJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // Each top-level key is a tab title and its value a JSON array of gifts,
                    // sorted by GiftPriceComparator. titleList and dialogList stay index-aligned.
                    String key = iterator.next();
                    titleList.add(key);
                    String record = jsonObject.optString(key);
                    List<GiftBean> list = gson.fromJson(record, new TypeToken<List<GiftBean>>(){}.getType());
                    Collections.sort(list, new GiftPriceComparator());
                    dialogList.add(list);
                }
                // 每页 8 个礼物，不足一页的用空礼物补齐
                for (List<GiftBean> children : dialogList) {
                    // pageEnds records allList's size after each tab, so tab i spans from
                    // pageEnds[i-1] to pageEnds[i]. E.g. tabs of 8 and 11 gifts: the first adds 8
                    // and ends at 8; the second adds 11 plus 5 blanks and ends at 24.
                    if (children.size() % 8 == 0) {
                        for (GiftBean giftBean : children) {
                            allList.add(giftBean);
                        }
                        pageEnds.add(allList.size());
                    } else {
                        // Pads to the next multiple of 8. For 11 gifts, 11 % 8 = 3 gives 5 blank
                        // GiftBeans; exact multiples take the branch above and get no padding.
                        int patchNum = 8 - children.size() % 8;
                        for (GiftBean giftBean : children) {
                            allList.add(giftBean);
                        }
                        for (int i = 0; i < patchNum; i++) {
                            allList.add(new GiftBean());
                        }
                        pageEnds.add(allList.size());
                    }
                }
                giftDialog = new MultiGiftDialog(this, 1.0f, Gravity.BOTTOM, titleList, pageEnds, allList);
                giftDialog.setMoney(UserSession.getInstance().getMoney());
                giftDialog.init();
                giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (giftDialog != null && giftDialog.isShowing()) {
                            giftDialog.dismiss();
                        }
                    }
                });
                giftDialog.setOnGiftSendListener(new MultiGiftDialog.OnGiftSendListener() {
                    @Override
                    public void onGiftSend(GiftBean bean, String num) {
                        // The request goes out and the dialog closes at once. The outcome returns
                        // through onGiftSent or showGiftResult.
                        presenter.sendGift(userId, bean, num);
                        if (giftDialog != null && giftDialog.isShowing()) {
                            giftDialog.dismiss();
                        }
                    }
                });
                // The dialog shows only while the screen is alive and not already showing a
                // picker.
                if (!isFinishing()) {
                    if (giftDialog != null) {
                        if (!giftDialog.isShowing()) {
                            giftDialog.show();
                        }
                    }
                }
            } catch (JSONException e) {
                BroadcastManager.getInstance(this).sendBroadcast("update_gift_list");
            }
        } else {
            BroadcastManager.getInstance(this).sendBroadcast("update_gift_list");
        }
    }

    /**
     * At most one player exists. playVoiceSign rebuilds it, stopVoicePlayback resets it and
     * onDestroy releases it.
     */
    private MediaPlayer voicePlayer;
    private AnimationDrawable voiceAnimation;
    /**
     * A new MediaPlayer is built on every play, and the previous one is released. The source is
     * prepared off the UI thread and starts once ready. A failure to prepare ends in the completion
     * listener; one thrown here keeps the caller from starting the animation.
     */
    private void playVoiceSign(String url) {
        try {
            LogUtil.debug("voiceSign: " + url);
            if (voicePlayer != null) {
                // The old player is released before the field is replaced, so its native resources
                // do not outlive the reference.
                voicePlayer.release();
            }
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(url);
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs off the UI thread, so a slow or unreachable source does not block
            // the tap handler.
            voicePlayer.prepareAsync();
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After playback ends, the player is stopped and reset. isVoicePlaying then
                    // returns false, and the next tap plays the clip again.
                    stopVoicePlayback();
                    if (voiceAnimation != null) {
                        if (voiceAnimation.isRunning()) {
                            voiceAnimation.stop();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            voiceAnimation = null;
        }
    }

    /**
     * stop followed by reset returns the player to idle but keeps the object. An exception from
     * either call is swallowed.
     */
    private void stopVoicePlayback() {
        try {
            if (voicePlayer != null) {
                voicePlayer.stop();
                voicePlayer.reset();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when no player exists or when isPlaying throws, so callers treat any odd
     * player state as not playing.
     */
    private boolean isVoicePlaying() {
        try {
            if (voicePlayer != null) {
                return voicePlayer.isPlaying();
            }
        } catch (Exception e) {

        }
        return false;
    }

    private LinearLayoutManager dynamicLayoutManager;

    /**
     * Fills the header and detail area from one response, then shows the content state. The two
     * early returns skip that final step.
     */
    @Override
    public void showUserInfo(UserInfoResponse response) {
        refreshLayout.finishRefresh();
        if (response != null) {
            userInfo = response.getUserinfo();
            // A response with no profile shows the empty state and leaves every field untouched.
            if (userInfo == null) {
                stateView.showEmpty(7);
                return;
            }
            if (userInfo.getStatus().equals("1")) {
                // A profile with status "1" closes the screen at once with a notice.
                ToastUtil.show(this, "该用户已被系统封停");
                finish();
                return;
            }
            userNickname = userInfo.getNickname();
            nicknameText.setText(userInfo.getNickname() + "");
            ImageLoader.getInstance().displayImage(userInfo.getIcon(), headImage, MyApplication.getCachedImageOptions());
            // The profile is stored in AppStore on every load, for own and other users alike.
            AppStore.getInstance().saveUserInfo(userInfo);
            // Saves the user's own profile into the preferences that onClick reads for ban, sex
            // and rate checks on any profile.
            if (isSelf) {
                SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
                //若是自己，记录自己信息
                editor.putString("login_nickname", userInfo.getNickname());
                editor.putString("login_aevter", userInfo.getIcon());
                editor.putString("sex", userInfo.getSex());
                editor.putString("Isauth", userInfo.getIsauth());
                // isvip is a comma-separated list of codes. "1", "2" and "3" set the blue, violet
                // and gold flags, and a "0" in the list clears all three. E.g. "1,3" stores Isvip,
                // vip_blue and vip_gold as true.
                if (userInfo.getIsvip().equals("0")) {
                    editor.putBoolean("Isvip", false);
                } else {
                    editor.putBoolean("Isvip", true);
                    String[] vips = userInfo.getIsvip().split(",");
                    for (String vip : vips) {
                        switch (vip) {
                            case "0":
                                editor.putBoolean("Isvip", false);
                                editor.remove("vip_blue");
                                editor.remove("vip_violet");
                                editor.remove("vip_gold");
                                break;
                            case "1":
                                editor.putBoolean("Isvip", true);
                                editor.putBoolean("vip_blue", true);
                                break;
                            case "2":
                                editor.putBoolean("Isvip", true);
                                editor.putBoolean("vip_violet", true);
                                break;
                            case "3":
                                editor.putBoolean("Isvip", true);
                                editor.putBoolean("vip_gold", true);
                                break;
                        }
                    }
                }
                editor.putString("vipexpired", userInfo.getVipexpired());
                editor.putString("Ispay", userInfo.getIspay());
                editor.putString("Age", userInfo.getAge());
                editor.putString("Height", userInfo.getHeight());
                editor.putString("Secretphoto", userInfo.getSecretphoto());
                editor.putString("Secretvideo", userInfo.getSecretvideo());
                editor.putString("Vorates", userInfo.getVorates());
                editor.putString("Vostatus", userInfo.getVostatus());
                editor.putString("Virates", userInfo.getVirates());
                editor.putString("Vistatus", userInfo.getVistatus());
                editor.putString("Txtstatus", userInfo.getTxtstatus());
                editor.putString("incom", userInfo.getIncom());
                editor.putString("point", userInfo.getPoint());
                editor.putString("chatstatus", userInfo.getChatstatus());
                editor.putString("chatforbid", userInfo.getChatforbid());
                // commit writes the edits synchronously before returning.
                editor.commit();

                String channelId = PrefHelper.getString("chat_channelid");
                // With no stored channel id, or when the own sex is "1", the wealth goes straight
                // into the session balance. Otherwise the presenter receives the channel id and
                // wealth to update.
                if (StringUtil.isEmpty(channelId) || userInfo.getSex().equals("1")) {
                    UserSession.getInstance().setMoney(userInfo.getWealth());
                } else {
                    presenter.updateChannel(channelId, userInfo.getWealth());
                }
            }
            // Refreshes the IM library's cached name and avatar for the prefixed id, so chat
            // screens show the latest details.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo("heihei" + userInfo.getUserid(), userInfo.getNickname(), Uri.parse(userInfo.getIcon())));
            followStatus = userInfo.getIsfollow();
            // The follow button hides once followed and never appears on one's own profile.
            if (followStatus.equals("1") || isSelf) {
                followLayout.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);
            }

            voiceSignUrl = userInfo.getVoicesign();
            // The voice button is hidden for an empty url and for one fixed URL value. Any other
            // url shows it.
            if (StringUtil.isEmpty(voiceSignUrl) || voiceSignUrl.equals("http://resource.example/")) {
                voiceSignImage.setVisibility(View.GONE);
            } else {
                voiceSignImage.setVisibility(View.VISIBLE);
            }
            //根据sex, 显示不同的menu，以及标签的图标
            if (userInfo.getSex().equals("1")) {
                // Sex "1" gets the girl tag, bust, charm, success rate, postage and abilities. Any
                // other value gets the boy tag and wealth, with rate, postage and abilities
                // hidden.
                sexLayout.setBackgroundResource(R.drawable.tag_gender_girl);
                sexImage.setImageResource(R.drawable.icon_girl);
                String chest = userInfo.getChest();
                if (StringUtil.isEmpty(chest) || chest.equals("0")) {
                    bustText.setVisibility(View.GONE);
                } else {
                    bustText.setText("胸围:" + chest + "cm");
                }
                String isanchor = userInfo.getIsanchor();
                if (isanchor.equals("1")) {
                    valueTitleText.setText("主播魅力:");
                } else {
                    valueTitleText.setText("魅力值:");
                }
                valueText.setText(userInfo.getCharm() + "");
                String callsuccesrate = userInfo.getCallsuccesrate();
                // The rate label hides for the no-calls text or for a value that is 0 once "%" is
                // removed, e.g. "0%".
                if (callsuccesrate.equals("暂无通话") || callsuccesrate.replace("%", "").equals("0")) {
                    rateText.setVisibility(View.GONE);
                } else {
                    rateText.setText("接通率:" + callsuccesrate);
                }
                String vorates = userInfo.getVorates();
                String virates = userInfo.getVirates();
                voicePostageText.setText("语音聊:" + vorates + "币/分钟");
                videoPostageText.setText("视频聊:" + virates + "币/分钟");
                voicePostageText.setVisibility(View.VISIBLE);
                videoPostageText.setVisibility(View.VISIBLE);
                callTimeText.setText("接通时长");
                String abilitys = userInfo.getAbility();
                if (StringUtil.isEmpty(abilitys)) {
                    abilityLayout.setVisibility(View.GONE);
                } else {
                    abilityLayout.setVisibility(View.VISIBLE);
                    // abilityCodes is stored before showAbilities can run, because that method
                    // splits it, whether the names come from the cache here or from the presenter
                    // later.
                    abilityCodes = userInfo.getAbility();
                    String abilitiesJson = CacheManager.getInstance(this).get("cache_ability");
                    // The cached map links ability codes to names. When it is empty or "{}", the
                    // presenter fetches the map and calls showAbilities itself.
                    if (StringUtil.isEmpty(abilitiesJson) || abilitiesJson.equals("{}")) {
                        presenter.loadAbilityCodes();
                    } else {
                        Map<String, String> abilityMap = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject(abilitiesJson);
                            Iterator<String> iterator = json.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                abilityMap.put(key, json.getString(key));
                            }
                            showAbilities(abilityMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                sexLayout.setBackgroundResource(R.drawable.tag_gender_boy);
                sexImage.setImageResource(R.drawable.icon_boy);
                bustText.setVisibility(View.GONE);
                valueTitleText.setText("富豪值:");
                String wealth = userInfo.getWealth();
                valueText.setText(wealth + "");
                rateText.setVisibility(View.INVISIBLE);
                voicePostageText.setVisibility(View.GONE);
                videoPostageText.setVisibility(View.GONE);
                callTimeText.setText("拨通时长");
                abilityLayout.setVisibility(View.GONE);
            }
            // Appending "" turns the getter values into text, so a zero compares as "0". Both zero
            // hides the whole call-time row; a single zero hides only that line.
            String voiceCallTime = userInfo.getVoicecalltime() + "";
            String videoCallTime = userInfo.getVideocalltime() + "";
            if (voiceCallTime.equals("0") && videoCallTime.equals("0")) {
                callTimeLayout.setVisibility(View.GONE);
            } else {
                if (voiceCallTime.equals("0")) {
                    voiceCallTimeText.setVisibility(View.GONE);
                } else {
                    voiceCallTimeText.setText(voiceCallTime + "分钟");
                }
                if (videoCallTime.equals("0")) {
                    videoCallTimeText.setVisibility(View.GONE);
                } else {
                    videoCallTimeText.setText(videoCallTime + "分钟");
                }
            }
            ageText.setText(userInfo.getAge() + "");
            String height = userInfo.getHeight();
            if (StringUtil.isEmpty(height) || height.equals("0")) {
                heightText.setVisibility(View.GONE);
            } else {
                heightText.setText("身高:" + height + "cm");
            }
            idText.setText("ID:" + userId);
            if (userInfo.getIsauth().equals("1")) {
                authImage.setVisibility(View.VISIBLE);
            } else {
                authImage.setVisibility(View.GONE);
            }
            // Each listed code makes its badge visible. This loop only turns badges on.
            String[] vips = userInfo.getIsvip().split(",");
            for (String vip : vips) {
                switch (vip) {
                    case "1":
                        blueVipImage.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        violetVipImage.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        goldVipImage.setVisibility(View.VISIBLE);
                        break;
                }
            }
            String txtsign = userInfo.getTxtsign();
            if (StringUtil.isEmpty(txtsign)) {
                signLayout.setVisibility(View.GONE);
            } else {
                signText.setText(txtsign);
            }
            String city = userInfo.getCity();
            if (StringUtil.isEmpty(city)) {
                cityLayout.setVisibility(View.GONE);
            } else {
                cityText.setText(city);
            }
            // Only "0" reads as available. Any other value shows as not available.
            String isdate = userInfo.getIsdate();
            if (isdate.equals("0")) {
                appointmentText.setText("可约");
            } else {
                appointmentText.setText("不约");
            }
            birthdayText.setText(userInfo.getBirthday() + "");
            String hobby = userInfo.getHobby();
            if (StringUtil.isEmpty(hobby)) {
                hobbyLayout.setVisibility(View.GONE);
            } else {
                hobbyText.setText(hobby);
            }
            String job = userInfo.getJob();
            if (StringUtil.isEmpty(job)) {
                workLayout.setVisibility(View.GONE);
            } else {
                workText.setText(job);
            }
            // Codes other than "0", "1" and "2" leave the marital text unchanged.
            String ismarital = userInfo.getIsmarital();
            switch (ismarital) {
                case "0":
                    maritalText.setText("未婚");
                    break;
                case "1":
                    maritalText.setText("已婚");
                    break;
                case "2":
                    maritalText.setText("离异");
                    break;
            }
            // The received-gift strip and its count come from the same response as the profile, so
            // a gift reload means reloading the profile.
            List<UserInfoResponse.GiftinfoBean> giftList = response.getGiftinfo();
            if (giftList != null && giftList.size() > 0) {
                giftScrollView.setVisibility(View.VISIBLE);
                giftIndicatorLayout.setVisibility(View.VISIBLE);
                giftEmptyLayout.setVisibility(View.GONE);
                giftNumText.setText("(" + giftList.size() + ")");
                showGiftList(giftList);
            } else {
                giftScrollView.setVisibility(View.GONE);
                giftIndicatorLayout.setVisibility(View.GONE);
                giftEmptyLayout.setVisibility(View.VISIBLE);
            }
            //关闭音频聊天
            if (userInfo.getVorates().equals("1")) {
                // The audio button is hidden when the audio rate field is exactly "1".
                goAudioText.setVisibility(View.GONE);
            }
            //关闭视频聊天
            if (userInfo.getVirates().equals("1")) {
                goVideoText.setVisibility(View.GONE);
            }
            // When the "kucool" preference is "1", audio hides only for two channel values. The
            // next block then hides video, both postage labels and the call-time row for every
            // channel.
            if (PrefHelper.getString("kucool").equals("1")) {
                if (MyApplication.channel.equals("samsung") || MyApplication.channel.equals("chuizi")) {
                    goAudioText.setVisibility(View.GONE);
                }
            }
            if (PrefHelper.getString("kucool").equals("1")) {
                goVideoText.setVisibility(View.GONE);
                videoPostageText.setVisibility(View.GONE);
                voicePostageText.setVisibility(View.GONE);
                callTimeLayout.setVisibility(View.GONE);
            }

            // Shown only after every field above has been set.
            stateView.showContent();
        }
    }

    /**
     * The scroll view reports its page count once laid out and the current page on each scroll.
     * The indicator row holds one radio button per page, with page 0 checked at first and exactly
     * one checked after each scroll.
     */
    private void showGiftList(List<UserInfoResponse.GiftinfoBean> giftList) {
        giftScrollView.setData(giftList, new GiftHorizontalScrollView.OnCompleteCallback() {
            @Override
            public void onComplete(int count) {
                giftIndicatorLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    RadioButton button = new RadioButton(PersonActivity.this);
                    // The margin is 20 raw pixels, not dp.
                    params.leftMargin = 20;
                    button.setButtonDrawable(R.drawable.radiobutton_selector);
                    button.setLayoutParams(params);
                    // The dots only show the position and ignore taps.
                    button.setClickable(false);
                    if (i == 0) {
                        button.setChecked(true);
                    }
                    giftIndicatorLayout.addView(button);
                }
            }

            // Checks the dot whose index equals the reported page and unchecks every other one.
            @Override
            public void onScroll(int current) {
                for (int i = 0; i < giftIndicatorLayout.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) giftIndicatorLayout.getChildAt(i);
                    if (i == current) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Both failure paths and plain notices end the pull-to-refresh, so the spinner does not stay
     * up.
     */
    @Override
    public void showMessage(String err) {
        refreshLayout.finishRefresh();
        ToastUtil.show(this, err);
    }

    /**
     * A non-empty list shows its count and a new adapter. An empty or missing list gets an empty
     * adapter on one's own profile, while other users lose the whole section: title, list and
     * divider.
     */
    @Override
    public void showPhotoList(PhotoResponse response) {
        refreshLayout.finishRefresh();
        if (response != null) {
            List<PhotoResponse.PhotolistBean> photoList = response.getPhotolist();
            if (photoList != null && photoList.size() > 0) {
                photoNumText.setText("(" + photoList.size() + ")");
                photoAdapter = new PersonPhotoAdapter(this, photoList, userId, userNickname);
                photoRecycler.setAdapter(photoAdapter);
                photoEmptyLayout.setVisibility(View.GONE);
            } else {
                //无照片
                if (isSelf) {
                    List<PhotoResponse.PhotolistBean> allPhotos = new ArrayList<>();
                    photoAdapter = new PersonPhotoAdapter(this, allPhotos, userId, userNickname);
                    photoRecycler.setAdapter(photoAdapter);
                    photoRecycler.setVisibility(View.VISIBLE);
                    photoEmptyLayout.setVisibility(View.GONE);
                } else {
                    photoTitleLayout.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.GONE);
                    photoLine.setVisibility(View.GONE);
                }
            }
        } else {
            if (isSelf) {
                List<PhotoResponse.PhotolistBean> allPhotos = new ArrayList<>();
                photoAdapter = new PersonPhotoAdapter(this, allPhotos, userId, userNickname);
                photoRecycler.setAdapter(photoAdapter);
                photoRecycler.setVisibility(View.VISIBLE);
                photoEmptyLayout.setVisibility(View.GONE);
            } else {
                photoTitleLayout.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                photoLine.setVisibility(View.GONE);
            }
        }
        // The click listener goes on whichever adapter is current, including one kept from an
        // earlier load when this call created none.
        if (photoAdapter != null) {
            photoAdapter.setPhotoClickListener(new PersonPhotoAdapter.PhotoClickListener() {
                @Override
                public void onPhotoClick(PhotoResponse.PhotolistBean bean, int hasViewed, String isSecret) {
                    // A tapped photo goes to the presenter together with its secret flag;
                    // showPhotoDetail is the callback that opens the viewer.
                    presenter.unlockPhoto(userId, bean, isSecret);
                }
            });
        }
    }

    private PersonPhotoAdapter photoAdapter;
    private PersonDynamicAdapter dynamicAdapter;

    /**
     * The broadcast tells other screens' follow lists to reload. Setting followStatus to "1" makes
     * the next more-menu show the followed state.
     */
    @Override
    public void onFollowSuccess() {
        BroadcastManager.getInstance(this).sendBroadcast("update_follow_list");
        ToastUtil.show(this, "关注成功");
        followLayout.setVisibility(View.GONE);
        followStatus = "1";
    }

    /**
     * Restores the follow button and resets followStatus so the next more-menu offers following
     * again.
     */
    @Override
    public void onUnfollowSuccess() {
        BroadcastManager.getInstance(this).sendBroadcast("update_follow_list");
        ToastUtil.show(this, "取消关注成功");
        followStatus = "0";
        followLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For other users, this keeps the photo section and shows the empty placeholder, whereas an
     * empty list in showPhotoList hides the section.
     */
    @Override
    public void showNoPhotos() {
        refreshLayout.finishRefresh();
        if (!isSelf) {
            photoRecycler.setVisibility(View.GONE);
            photoEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            List<PhotoResponse.PhotolistBean> allPhotos = new ArrayList<>();
            photoAdapter = new PersonPhotoAdapter(this, allPhotos, userId, userNickname);
            photoRecycler.setAdapter(photoAdapter);
            photoRecycler.setVisibility(View.VISIBLE);
            photoEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBlacklistAdded() {
        ToastUtil.show(this, "加入黑名单成功");
    }

    @Override
    public void showError(String err) {
        ToastUtil.show(this, err + "");
    }

    /**
     * The notice and dismissal happen only if a more-menu was ever built. The reason dialog is
     * left as it is.
     */
    @Override
    public void onReportSuccess() {
        if (moreMenuDialog != null) {
            ToastUtil.show(this, "举报成功");
            moreMenuDialog.dismiss();
        }
    }

    @Override
    public void showReportFailure(String err) {
        if (moreMenuDialog != null) {
            ToastUtil.show(this, err + "");
            moreMenuDialog.dismiss();
        }
    }

    private MessageDialog2 messageDialog2;

    /**
     * Every call builds a new dialog. The field keeps only the latest one for onDestroy to
     * dismiss.
     */
    @Override
    public void showMessageDialog(String text) {
        messageDialog2 = new MessageDialog2(this, 1.0f, Gravity.BOTTOM);
        messageDialog2.init();
        messageDialog2.setMessage(text + "");
        messageDialog2.show();
    }


    /**
     * Follows the same rules as showPhotoList, applied to posts: a new adapter for a non-empty
     * list, an empty one on one's own profile, and a hidden section for others.
     */
    @Override
    public void showDynamicList(DynamicBeanResponse response) {
        if (response != null) {
            List<DynamicBean> dynamics = response.getList();
            if (dynamics != null && dynamics.size() > 0) {
                dynamicNumText.setText("(" + dynamics.size() + ")");
                dynamicAdapter = new PersonDynamicAdapter(this, dynamics, userId);
                dynamicRecycler.setAdapter(dynamicAdapter);
                dynamicEmptyLayout.setVisibility(View.GONE);
            } else {
                if (isSelf) {
                    List<DynamicBean> allDynamics = new ArrayList<>();
                    dynamicAdapter = new PersonDynamicAdapter(this, allDynamics, userId);
                    dynamicRecycler.setAdapter(dynamicAdapter);
                    dynamicRecycler.setVisibility(View.VISIBLE);
                    dynamicEmptyLayout.setVisibility(View.GONE);
                } else {
                    dynamicTitleLayout.setVisibility(View.GONE);
                    dynamicLayout.setVisibility(View.GONE);
                    dynamicLine.setVisibility(View.GONE);
                }
            }
        } else {
            if (isSelf) {
                List<DynamicBean> allDynamics = new ArrayList<>();
                dynamicAdapter = new PersonDynamicAdapter(this, allDynamics, userId);
                dynamicRecycler.setAdapter(dynamicAdapter);
                dynamicRecycler.setVisibility(View.VISIBLE);
                dynamicEmptyLayout.setVisibility(View.GONE);
            } else {
                dynamicTitleLayout.setVisibility(View.GONE);
                dynamicLayout.setVisibility(View.GONE);
                dynamicLine.setVisibility(View.GONE);
            }
        }
        // Re-attached on every load, to the newest adapter or to the one kept from before.
        if (dynamicAdapter != null) {
            dynamicAdapter.setDynamicClickListener(new PersonDynamicAdapter.DynamicClickListener() {
                @Override
                public void onDynamicClick(DynamicBean bean, int hasViewed, String isSecret) {
                    // The presenter takes isSecret before hasViewed, the reverse of the adapter's
                    // callback order.
                    presenter.onDynamicClick(bean, isSecret, hasViewed);
                }
            });
        }
    }

    @Override
    public void showDynamicAt(DynamicBean bean, int position) {
        // The post is marked "Dynamic"+id (paid for and opened) before the adapter redraws, and the
        // list then scrolls so that item sits at the left edge.
        AppStore.getInstance().put("Dynamic" + bean.getId());
        dynamicAdapter.notifyDataSetChanged();
        dynamicLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Marks the photo id as viewed in preferences, then posts the bean as a sticky EventBus event
     * that stays available to the viewer after it starts. The user id and nickname go as intent
     * extras.
     */
    @Override
    public void showPhotoDetail(PhotoResponse.PhotolistBean bean) {
        PrefHelper.saveBoolean(bean.getPicid(), true);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(bean);
        Intent intent = new Intent(PersonActivity.this, ShowPhotoActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("nickname", userNickname);
        startActivity(intent);
    }

    /**
     * Reloading the profile refreshes the received-gift strip and count. The "update_banner"
     * broadcast goes to other screens.
     */
    @Override
    public void onGiftSent(GiftBean bean, String num) {
        //重新加载用户信息（含收到的礼物）
        presenter.loadUserInfo(userId);
        BroadcastManager.getInstance(this).sendBroadcast("update_banner");
    }

    private CoinDialog coinDialog;
    /**
     * Asks for the cost of the failed gift: price times count, truncated. errCode is not read
     * here.
     */
    @Override
    public void showGiftResult(String errCode, GiftBean bean, String num) {
        float price = Float.parseFloat(bean.getPrice());
        // E.g. a price of "5.5" and num "3" give 16.5, which the cast turns into 16 coins.
        int needCoins = (int) (price * Integer.parseInt(num));
        coinDialog = new CoinDialog(this, 1.0f, Gravity.CENTER, needCoins, "聊币不足哦，无法送礼");
        coinDialog.setCoinListener(new CoinDialog.CoinListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payFail(String err) {

            }

            @Override
            public void more() {

            }
        });
        coinDialog.show();
    }

    private String abilityCodes;
    /**
     * Joins the names for the stored codes in code order, each followed by "/". E.g. codes "2,5"
     * with names A and B give "A/B/".
     */
    @Override
    public void showAbilities(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        String[] codes = abilityCodes.split(",");
        for (String code : codes) {
            sb.append(map.get(code)).append("/");
        }
        abilityText.setText(sb.toString());
    }

    private SendCardDialog sendCardDialog;
    private List<String> chatPhrases;
    /**
     * Adds the fetched phrases to the list created in onClick, then opens the card dialog. It
     * relies on that list and on userInfo already being set, and an empty result opens nothing.
     */
    @Override
    public void showSendCardPhrases(List<String> phrases) {
        if (phrases != null && phrases.size() > 0) {
            chatPhrases.addAll(phrases);
            sendCardDialog = new SendCardDialog(this, 1.0f, Gravity.CENTER, chatPhrases, userInfo.getNickname(), userInfo.getIcon());
            sendCardDialog.setSendCardListener(new SendCardDialog.SendCardListener() {
                @Override
                public void onPhraseSelected(String phrase) {
                    sendTextMessage(phrase);
                }
            });
            sendCardDialog.show();
        }
    }


    /**
     * Set from the profile in showUserInfo and read when the voice button is tapped.
     */
    private String voiceSignUrl;
    /**
     * Undoes what the screen set up: the gift broadcast receiver, the voice player and each dialog
     * still showing. Each field is then nulled, and super.onDestroy runs last. A dialog left
     * showing when its activity is destroyed would leak its window.
     */
    @Override
    protected void onDestroy() {
        BroadcastManager.getInstance(this).unregisterReceiver("show_gift");
        if (isVoicePlaying()) {
            stopVoicePlayback();
        }
        // Release runs whether or not a clip was playing, since an idle or reset player still
        // holds native resources.
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
        if (moreMenuDialog != null) {
            if (moreMenuDialog.isShowing()) {
                moreMenuDialog.dismiss();
            }
        }
        moreMenuDialog = null;
        if (giftDialog != null) {
            if (giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
        }
        giftDialog = null;

        if (reportDialog != null) {
            if (reportDialog.isShowing()) {
                reportDialog.dismiss();
            }
        }
        reportDialog = null;
        if (messageDialog2 != null) {
            if (messageDialog2.isShowing()) {
                messageDialog2.dismiss();
            }
        }
        messageDialog2 = null;
        if (coinDialog != null) {
            if (coinDialog.isShowing()) {
                coinDialog.dismiss();
            }
        }
        coinDialog = null;
        if (sendCardDialog != null) {
            if (sendCardDialog.isShowing()) {
                sendCardDialog.dismiss();
            }
        }
        sendCardDialog = null;
        super.onDestroy();
    }
}
