/*
 * Runs the login screen: a phone-and-password form, sign-in through QQ, Weibo or WeChat via the
 * Umeng share SDK, a toggle for agreeing to the terms, and a single AMap location fix that is
 * saved to preferences. initView first asks for fine location permission. It then calls bindViews,
 * which routes every control to onClick, and restoreLoginState, which fills in the saved phone,
 * reads the device id into clientId and creates shareApi. shareApi is then used by the social
 * buttons, onActivityResult and onDestroy. Every login path needs agreed to be true before it
 * hands its inputs to LoginPresenter, which reports back through the LoginView methods at the end
 * of the class.
 */
package com.solrevo.chat.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.entrance.CompleteActivity;
import com.solrevo.chat.ui.entrance.MainActivity;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.login.presenter.LoginPresenter;
import com.solrevo.chat.ui.login.view.LoginView;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.Map;

/**
 * One instance is both the click listener for every bound control and the LoginView that the
 * presenter calls back. The fields below carry state between those two roles.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        LoginView {

    /**
     * 账号编辑框
     */
    private EditText phoneInput;
    /**
     * 清空
     */
    private ImageView clearPhoneButton;
    /**
     * 密码编辑框
     */
    private EditText passwordInput;
    /**
     * 显示/隐藏密码
     */
    private ImageView seePasswordButton;
    /**
     * 找回密码
     */
    private TextView forgotPasswordText;
    /**
     * 登入按钮
     */
    private Button loginButton;
    /**
     * 注册
     */
    private LinearLayout registerLayout;
    /**
     * QQ登入
     */
    private ImageView qqButton;
    /**
     * 新浪微博登入
     */
    private ImageView weiboButton;
    /**
     * 微信登入
     */
    private ImageView wechatButton;
    /**
     * 同意协议
     */
    private ImageView agreeButton;
    /**
     * 用户协议提示
     */
    private TextView registerTipText;

    /**
     * 是否显示密码
     */
    private boolean passwordVisible = false;

    /**
     * Created in restoreLoginState during initView, so it exists before any click can reach the
     * social buttons. It is released in onDestroy.
     */
    private UMShareAPI shareApi;

    /**
     * clientId is filled with the device id in restoreLoginState and is sent with every
     * third-party login request.
     */
    private String clientId,thirdPartyId;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    /**
     * 布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 创建Presenter
     */
    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter. The casts to
        // LoginPresenter in onClick and authListener require the returned object to be one.
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen and removes the activities
        // above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is needed when the caller passes a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        //申请定位权限
        String perms[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // If the permission is already granted, location starts at once. Otherwise the system
        // dialog is shown, and its answer arrives in onRequestPermissionsResult.
        if (PermissionCheckUtil.checkPermissions(LoginActivity.this, perms)) {
            startLocation();
        } else {
            PermissionCheckUtil.requestPermissions(LoginActivity.this, perms, 101);
        }

        // bindViews must run before restoreLoginState, which writes into phoneInput.
        bindViews();
        restoreLoginState();
    }

    /**
     * 定位权限申请结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the live grant state of the permissions handed back rather than reading
        // grantResults. On success the fix starts; otherwise an alert with a fixed message is
        // shown.
        if (PermissionCheckUtil.checkPermissions(LoginActivity.this, permissions)) {
            startLocation();
        } else {
            PermissionCheckUtil.showRequestPermissionFailedAlter(LoginActivity.this, "\u4e0d\u5f00\u542f\u4f4d\u7f6e\u6743\u9650\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528");
        }
    }

    private void startLocation() {
        // The client is created only once, so a repeated call reuses it and just replaces its
        // options and listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
        }
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();

        //单次定位
        option.setOnceLocation(true);

        //设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);

        //关闭缓存
        option.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);

        //设置定位监听并启动定位
        locationClient.setLocationListener(locationListener);
        // The options request one fix with address data and no cache, so locationListener normally
        // receives one fresh result, including the city it stores.
        locationClient.startLocation();
    }

    /**
     * 恢复登陆状态
     */
    private void restoreLoginState() {
        // Read before any login happens because every loginByOpenId call sends it.
        clientId= DeviceUtil2.getDeviceId(this);
        // The empty default means that on a first launch the phone field stays blank and the clear
        // button stays hidden.
        String phone = PrefHelper.getStringOrDefault("login_phone", "");
        // The password is not kept on the device; one that an earlier login saved is dropped.
        PrefHelper.getPrefs().edit().remove("login_password").apply();

        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }

        // Defaults to false, so only a launch that explicitly sets this extra shows the dialog
        // below.
        boolean logout = this.getIntent().getBooleanExtra("kickedByOtherClient", false);
        if (logout) {
            // The custom layout is put on the window after show(). Its ok view does nothing except
            // cancel the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.other_devices);
            TextView tv = (TextView) window.findViewById(R.id.ok);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        }
        // Must be created here, before any click, because the QQ, Weibo and WeChat cases and
        // onActivityResult call it without a null check.
        shareApi = UMShareAPI.get(this);
    }

    private void bindViews() {
        phoneInput = (EditText) this.findViewById(R.id.et_login_phone);
        clearPhoneButton = (ImageView) this.findViewById(R.id.iv_login_clear);
        passwordInput = (EditText) this.findViewById(R.id.et_login_password);
        seePasswordButton = (ImageView) this.findViewById(R.id.iv_login_see);
        forgotPasswordText = (TextView) this.findViewById(R.id.tv_findpassword);
        loginButton = (Button) this.findViewById(R.id.bt_login);
        registerLayout = (LinearLayout) this.findViewById(R.id.ll_register);
        qqButton = (ImageView) this.findViewById(R.id.iv_login_qq);
        weiboButton = (ImageView) this.findViewById(R.id.iv_login_weibo);
        wechatButton = (ImageView) this.findViewById(R.id.iv_login_wechat);
        agreeButton = (ImageView) this.findViewById(R.id.iv_agree);
        registerTipText = (TextView) this.findViewById(R.id.tv_rigster_tip);

        // All these controls share one listener, and onClick tells them apart by view id.
        clearPhoneButton.setOnClickListener(this);
        seePasswordButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text. Clearing the field through
                // it fires this watcher again and hides the button.
                String text = phoneInput.getText().toString();
                if (text.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }

                // Only warns and never truncates: typing a 12th and then a 13th character shows
                // the toast each time, and the text stays.
                if (text.length() > 11) {
                    ToastUtil.show(LoginActivity.this, "\u8bf7\u68c0\u67e5\u624b\u673a\u53f7");
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = passwordInput.getText().toString();


                // The same warn-only rule as the phone field, with a limit of 16 characters. The
                // real range check happens on login.
                if (text.length() > 16) {
                    ToastUtil.show(LoginActivity.this, "\u5bc6\u7801\u8fc7\u957f");
                }
            }
        });
        // Both links are built from the "host" preference, falling back to ApiConfig.DEFAULT_HOST. The two
        // paths are "registexy/" and "privacyxy/", each followed by appTag and "/".
        String agreementHtml = "\u767b\u5f55\u5373\u540c\u610f<a href='" + PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "registexy/" + MyApplication.appTag + "/'>\u300a\u7528\u6237\u534f\u8bae\u300b</a>\u53ca<a href='" + PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "privacyxy/" + MyApplication.appTag + "/'>\u300a\u9690\u79c1\u653f\u7b56\u300b</a>";
        // Without LinkMovementMethod the TextView would not send touches to the clickable spans
        // built below.
        registerTipText.setMovementMethod(LinkMovementMethod.getInstance());
        registerTipText.setText(getClickableSpannable(this, agreementHtml));
        // The link colour is set separately because ClickableSpan draws in the view's link colour.
        registerTipText.setLinkTextColor(getResources().getColor(R.color.red));
    }

    /**
     *
     * 把HTML内容中的链接替换为可点击的文字，点击后打开对应的网页
     * @param context 打开网页所用的Context
     * @param htmlText 要设置的内容
     * @return
     */
    public SpannableStringBuilder getClickableSpannable(final Context context, String htmlText) {
        // Empty input skips parsing and reaches the fallback at the end, which wraps it unchanged.
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned spanned = Html.fromHtml(htmlText);
            // Links are rewritten only when the parser returns a mutable SpannableStringBuilder.
            // Any other result falls through to the fallback, which returns the raw HTML text with
            // its tags.
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;

                int end = ssb.length();
                Object[] spans = ssb.getSpans(0, end, URLSpan.class);
                // Text without links is returned as parsed, with nothing to replace.
                if (spans == null || spans.length == 0) {
                    return ssb;
                } else {
                    for (final Object span : spans) {
                        // The range is read before removeSpan, because a span that has been
                        // removed no longer has a start or end in the builder.
                        int st = ssb.getSpanStart(span);
                        int en = ssb.getSpanEnd(span);

                        if (span instanceof URLSpan) {

                            final String url = ((URLSpan) span).getURL();
                            // The URLSpan is removed so that its default handler does not also
                            // fire. The ClickableSpan that replaces it opens the address inside
                            // WebActivity.
                            ssb.removeSpan(span);
                            ClickableSpan clickableSpan = new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    // Chooses the page title from the path. With the agreement
                                    // HTML built in bindViews, the privacyxy link gets one fixed
                                    // title and the registexy link gets the other.
                                    if (url.contains("privacyxy")){
                                        WebActivity.start(context,url,"\u9690\u79c1\u653f\u7b56");
                                    }else{
                                        WebActivity.start(context,url,"\u7528\u6237\u534f\u8bae");
                                    }
                                }
                            };
                            // Covers exactly the old link range, so the tappable text matches the
                            // text the parser produced.
                            ssb.setSpan(clickableSpan, st, en, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return ssb;
            }
        }
        // Reached for empty input or a non-mutable parse result.
        return new SpannableStringBuilder(htmlText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_clear:
                phoneInput.setText("");
                break;
            case R.id.iv_login_see:

                // passwordVisible starts false, so the first tap shows the text and the open icon,
                // and the second tap masks it again.
                if (passwordVisible) {
                    seePasswordButton.setImageResource(R.drawable.login_close);
                    // 设置EditText文本为不可见的
                    passwordInput
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    seePasswordButton.setImageResource(R.drawable.login_open);
                    // 设置EditText文本为可见的
                    passwordInput
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.tv_findpassword:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.bt_login:
                // agreed starts true, so this check blocks login only after the user has unticked
                // the toggle.
                if (!agreed) {
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u540c\u610f\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
                    return;
                }
                // Both values are trimmed before checking. The checks run in order: agreement,
                // empty phone, empty password, phone length, password length, and the first
                // failure shows its toast and stops.
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.show(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.show(this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
                    return;
                }
                // Only the length is checked, not the characters: a 10-digit value is rejected,
                // while any 11 characters pass.
                if (phone.length() != 11) {
                    ToastUtil.show(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
                    return;
                }
                // The accepted range is 6 to 16 inclusive, so 5 characters are rejected and 16 are
                // accepted.
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtil.show(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u5bc6\u7801");
                    return;
                }
                ((LoginPresenter)presenter).loginByPassword(phone, password);
                break;
            case R.id.ll_register:
                startActivity(new Intent(this,RegisterActivity.class));
                // The login screen is closed here, so leaving the register screen does not return
                // to it.
                finish();
                break;

            case R.id.iv_login_qq://QQ登入
                if(!agreed){
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u540c\u610f\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
                    return;
                }
                // The SDK is asked for the user's profile only when the matching app package is
                // installed. Its answer arrives in authListener.
                if (DeviceUtil2.isAppInstalled(this, "com.tencent.mobileqq")) {
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5QQ");
                }
                break;
            case R.id.iv_login_weibo:
                if(!agreed){
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u540c\u610f\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
                    return;
                }
                if(DeviceUtil2.isAppInstalled(this, "com.sina.weibo")){
                    shareApi.getPlatformInfo(this,SHARE_MEDIA.SINA,authListener);
                }else{
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a");
                }
                break;
            case R.id.iv_login_wechat:
                if(!agreed){
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u540c\u610f\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
                    return;
                }
                if(DeviceUtil2.isAppInstalled(this, "com.tencent.mm")){
                    shareApi.getPlatformInfo(this,SHARE_MEDIA.WEIXIN,authListener);
                }else{
                    ToastUtil.show(this, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
                }
                break;
            case R.id.iv_agree:
                // Flips the shared flag that every login path checks. The login button's
                // background only shows the state and does not disable the button.
                agreed=!agreed;
                if(agreed){
                    agreeButton.setImageResource(R.drawable.tick_ic_s);
                    loginButton.setBackgroundResource(R.color.login_btn);
                }else{
                    agreeButton.setImageResource(R.drawable.tick_ic_n);
                    loginButton.setBackgroundResource(R.color.driver_bg_color);
                }
                break;
        }
    }

    /**
     * Defaults to true, so all login paths work without touching the toggle first.
     */
    private boolean agreed = true;


    UMAuthListener authListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The loading dialog opened at the start of authorization is closed by each of the
            // three terminal callbacks below.
            LoadingDialog.show(LoginActivity.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            LoadingDialog.dismiss(LoginActivity.this);
            // Weibo returns the user id under the key "id", while QQ and WeChat use "openid".
            // Gender and name are read from the same keys for all three.
            if(share_media== SHARE_MEDIA.SINA){
                String openId=data.get("id");
                String sex=data.get("gender");
                String nickname=data.get("name");

                // A missing id means authorization produced nothing usable, so no login request is
                // sent.
                if(openId==null){
                    ToastUtil.show(LoginActivity.this, "\u6388\u6743\u6709\u8bef");
                    return;
                }
                ((LoginPresenter)presenter).loginByOpenId(clientId, openId, "sina", sex, nickname);
            }else{
                String openId=data.get("openid");
                String sex=data.get("gender");
                String nickname=data.get("name");

                if(openId==null){
                    ToastUtil.show(LoginActivity.this, "\u6388\u6743\u6709\u8bef");
                    return;
                }
                // The platform is sent as a fixed tag: "qq" or "weixin" here, "sina" above.
                if(share_media==SHARE_MEDIA.QQ){
                    ((LoginPresenter)presenter).loginByOpenId(clientId,openId,"qq",sex,nickname);
                }
                if(share_media==SHARE_MEDIA.WEIXIN){
                    ((LoginPresenter)presenter).loginByOpenId(clientId,openId,"weixin",sex,nickname);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LoadingDialog.dismiss(LoginActivity.this);
            // The SDK's error message is appended to a fixed prefix in the toast.
            ToastUtil.show(LoginActivity.this, "\u5931\u8d25\uff1a" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialog.dismiss(LoginActivity.this);
        }
    };

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    //登录成功回调，根据返回码决定跳转
    @Override
    public void onSucceeded(String result) {
        // The code "0" opens CompleteActivity and keeps this screen in the stack. Any other code
        // opens MainActivity and finishes this screen.
        if (result.equals("0")) {
            CompleteActivity.start(this);
        } else {// 跳主界面
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    public void showCodeSent(String message) {

    }

    @Override
    public void showError(String result) {
        // Concatenating with an empty string turns a null result into the text "null" instead of
        // passing null to the toast.
        ToastUtil.show(this, "" + result);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK finishes the third-party authorization from this result. Without
        // forwarding it, authListener would not be called after the other app returns.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK, then stops the location client and clears the reference so the
        // listener is not kept after the screen is gone.
        shareApi.release();
        // 关闭定位资源
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    AMapLocationListener locationListener =new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //解析定位结果
            if (aMapLocation != null) {
                String city=aMapLocation.getCity();
                if(!StringUtil.isEmpty(city)){
                    // The stored city is kept when a fix comes back without a city name.
                    PrefHelper.saveString("city",city);//记录城市
                }
                double latitude=aMapLocation.getLatitude();//获取纬度
                double longitude=aMapLocation.getLongitude();//获取经度
                // A zero coordinate is treated as no fix. Longitude is stored first, joined by
                // "$", so 116.4 and 39.9 are saved as "116.4$39.9".
                if(latitude!=0&&longitude!=0){
                    PrefHelper.saveString("location",longitude+"$"+latitude);
                }
            }
        }
    };
}
