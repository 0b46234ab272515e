/*
 * Registration screen that gathers a phone number, an SMS code and a password, checks them locally
 * and passes them to a LoginPresenter: the get-code link calls requestSmsCode, and the register
 * button calls loginByUserCode with the same device id. The LoginView callbacks then drive the
 * screen: showCodeSent swaps the link for a countdown, showError re-enables the button, and
 * onSucceeded moves on to CompleteActivity or MainActivity. Text watchers give live feedback on
 * length while typing, and a tappable agreement line opens the terms pages in WebActivity.
 */
package com.solrevo.chat.ui.login;

import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.entrance.CompleteActivity;
import com.solrevo.chat.ui.entrance.MainActivity;
import com.solrevo.chat.ui.entrance.WebActivity;
import com.solrevo.chat.ui.login.presenter.LoginPresenter;
import com.solrevo.chat.ui.login.view.LoginView;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private ImageView backView, clearPhoneView, seePasswordView, agreeView;
    private EditText phoneInput, codeInput, passwordInput;
    private TextView getCodeView, tipView;
    private CountdownView countdownView;
    private Button registerButton;
    /**
     * onClick flips this after switching the input type, so false means the next tap on the eye
     * icon reveals the password.
     */
    private boolean passwordVisible = false;
    /**
     * Starts true, so the form can be submitted without touching the tick; each tap on iv_agree
     * flips it, and the register branch refuses while it is false.
     */
    private boolean agreed = true;
    /**
     * Read once in initView and sent with both the SMS-code request and the registration call.
     */
    private String deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter so a subclass can supply its own LoginPresenter; onClick
        // casts the presenter field to LoginPresenter, so whatever is returned must be one.
        return buildPresenter();
    }

    @Override
    protected void initView() {
        deviceId = DeviceUtil2.getDeviceId(this);
        backView = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_rigster_phone);
        clearPhoneView = findViewById(R.id.iv_rigster_clear);
        codeInput = findViewById(R.id.et_rigster_code);
        getCodeView = findViewById(R.id.tv_get_code);
        countdownView = (CountdownView) findViewById(R.id.countdown);
        passwordInput = findViewById(R.id.et_rigster_password);
        seePasswordView = findViewById(R.id.iv_rigster_see);
        registerButton = findViewById(R.id.bt_rigster);
        agreeView = findViewById(R.id.iv_agree);
        tipView = findViewById(R.id.tv_rigster_tip);

        backView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        seePasswordView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. The clear icon follows emptiness; the get-code text turns
                // colorPrimary only at exactly 11 characters and grey with a toast above 11, so
                // deleting back below 11 leaves the colour as it was.
                String phone = phoneInput.getText().toString();
                if (phone.length() > 0) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                }
                if (phone.length() == 11) {
                    getCodeView.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if (phone.length() > 11) {
                    getCodeView.setTextColor(getResources().getColor(R.color.text_h3));
                    ToastUtil.show(RegisterActivity.this, "请检查手机号");
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = codeInput.getText().toString();
                // Caps the code at four characters: typing 12345 leaves 1234. setText re-runs this
                // watcher with four characters, which fails the check, so the truncation does not
                // loop.
                if (code.length() > 4) {
                    ToastUtil.show(RegisterActivity.this, "请输入正确的验证码");
                    codeInput.setText(code.substring(0, 4));
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = passwordInput.getText().toString();
                // Only warns above 16 characters and keeps the text; the hard 6 to 16 limit is
                // applied when the register button is tapped.
                if (password.length() > 16) {
                    ToastUtil.show(RegisterActivity.this, "密码过长");
                }
            }
        });
        // Restores the get-code link once the countdown started in showCodeSent runs out, so a new
        // code can be requested.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                getCodeView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        });

        // Both links use the saved "host" or ApiConfig.DEFAULT_HOST. makeClickableText picks the page
        // title by the "privacyxy" path segment, so that segment must stay in the privacy link.
        String tip = "注册前请阅读<a href='" + PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "registexy/" + MyApplication.appTag + "/'>《用户协议》</a>和<a href='" + PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "privacyxy/" + MyApplication.appTag + "/'>《隐私政策》</a>";
        // The movement method must be set for taps on ClickableSpans to reach their onClick;
        // setLinkTextColor then colours those spans, since ClickableSpan draws with the link
        // colour.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(makeClickableText(this, tip));
        tipView.setLinkTextColor(getResources().getColor(R.color.red));
    }

    // Replaces the HTML links with spans that open the agreement pages in WebActivity.
    public SpannableStringBuilder makeClickableText(final Context context, String htmlText) {
        // Html.fromHtml turns each anchor into a URLSpan. Each one is removed and a ClickableSpan
        // is set over the same start and end, capturing the URL, so a tap opens WebActivity with
        // that URL and a matching title.
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned text = Html.fromHtml(htmlText);
            if (text instanceof SpannableStringBuilder) {
                SpannableStringBuilder sp = (SpannableStringBuilder) text;
                int len = sp.length();
                Object[] spans = sp.getSpans(0, len, URLSpan.class);
                if (spans != null && spans.length != 0) {
                    for (int index = 0; index < spans.length; ++index) {
                        final Object span = spans[index];
                        int start = sp.getSpanStart(span);
                        int end = sp.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            sp.removeSpan(span);
                            sp.setSpan(new ClickableSpan() {
                                public void onClick(View widget) {
                                    // Any URL without privacyxy, including the registexy link,
                                    // gets the user-agreement title.
                                    if (url.contains("privacyxy")) {
                                        WebActivity.start(context, url, "隐私政策");
                                    } else {
                                        WebActivity.start(context, url, "用户协议");
                                    }

                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                }

                return sp;
            }
        }

        // Reached for empty input or when fromHtml does not return a SpannableStringBuilder; the
        // raw string is wrapped as is, so the markup would show as plain text with no links.
        return new SpannableStringBuilder(htmlText);
    }

    protected LoginPresenter buildPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onSucceeded(String type) {
        // Type "0" opens CompleteActivity without finishing this activity; any other value goes to
        // MainActivity and closes this screen. A null type throws here, because equals is called
        // on it.
        if (type.equals("0")) {
            CompleteActivity.start(this);
        } else {
            MainActivity.start(this);
            finish();
        }

    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg + "");
        // A refused submission (e.g. a wrong code) enables the button again, so the form can be resent.
        registerButton.setEnabled(true);
        registerButton.setBackgroundResource(R.color.login_btn);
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
    public void showCodeSent(String msg) {
        ToastUtil.show(this, msg);
        getCodeView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        // 60000 ms is 60 seconds, during which the get-code link stays hidden and cannot be tapped
        // again.
        countdownView.start(60000L);

    }


    @Override
    public void onClick(View view) {
        // Every click reads and trims all three inputs first, even for branches that ignore them,
        // so leading or trailing spaces never count toward the length checks below.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_back:
                LoginActivity.start(this);
                RegisterActivity.this.finish();
                break;
            case R.id.iv_rigster_clear:
                phoneInput.setText("");
                break;
            case R.id.iv_rigster_see:
                // A visible password goes back to masked text input; a hidden one switches to the
                // visible-password variation, and then the flag is flipped.
                if (passwordVisible) {
                    seePasswordView.setImageResource(R.drawable.login_close);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

                } else {
                    seePasswordView.setImageResource(R.drawable.login_open);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.tv_get_code:
                // Requires exactly 11 characters after trimming; the watcher's colour change is
                // only a hint and does not gate this call.
                if (phone.length() == 11) {
                    ((LoginPresenter) presenter).requestSmsCode(0, phone, deviceId);
                } else {
                    ToastUtil.show(this, "请检查手机号");
                }
                break;
            case R.id.bt_rigster:
                // Checks run in order: agreement, empty phone, empty code, empty password, then
                // lengths; the first failure shows its toast and stops. The code only has to be
                // non-empty here, its four-character cap comes from the watcher.
                if (!agreed) {
                    ToastUtil.show(this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入手机号");
                } else if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(this, "请输入验证码");
                } else if (StringUtil.isEmpty(password)) {
                    ToastUtil.show(this, "请输入密码");
                } else {
                    if (phone.length() != 11) {
                        ToastUtil.show(this, "请输入正确手机号");
                        return;
                    } else if (password.length() < 6 || password.length() > 16) {
                        ToastUtil.show(this, "请输入正确密码");
                        return;
                    } else {
                        ((LoginPresenter) presenter).loginByUserCode(deviceId, phone, password, code);
                    }
                    // Runs after loginByUserCode has been called, and only when
                    // StringUtil.isUnset(-1L) is true; it greys out and disables the button, which
                    // stays disabled until showError re-enables it.
                    if (StringUtil.isUnset(-1L)) {
                        ToastUtil.show(this, "正在提交中,请稍等");
                        registerButton.setBackgroundResource(R.color.driver_bg_color);
                        registerButton.setEnabled(false);
                    }
                }

                break;
            case R.id.iv_agree:
                // Changes only the tick image and the button background; the button stays enabled
                // either way, and it is the agreed flag checked in the register branch that blocks
                // submission.
                agreed = !agreed;
                if (agreed) {
                    agreeView.setImageResource(R.drawable.tick_ic_s);
                    registerButton.setBackgroundResource(R.color.login_btn);
                } else {
                    agreeView.setImageResource(R.drawable.tick_ic_n);
                    registerButton.setBackgroundResource(R.color.driver_bg_color);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with an explicit return to LoginActivity before
        // finishing, the same route as the back icon.
        LoginActivity.start(this);
        finish();
    }
}
