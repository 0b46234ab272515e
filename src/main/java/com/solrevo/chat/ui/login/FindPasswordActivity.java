/*
 * Screen for resetting a password with a phone number, an SMS code and a new password. initView
 * binds the widgets, click handlers, live input watchers and a countdown end listener. onClick
 * validates the input and sends requests through the LoginPresenter. The presenter answers through
 * the LoginView callbacks: showCodeSent swaps the get-code text for a 60-second countdown, which
 * the end listener swaps back, and onSucceeded closes the screen.
 */
package com.solrevo.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.login.presenter.LoginPresenter;
import com.solrevo.chat.ui.login.view.LoginView;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.ToastUtil;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, LoginView{

    private ImageView backIcon;
    private EditText phoneEdit;
    private ImageView clearIcon;
    private EditText codeEdit;
    private TextView getCodeText;
    private CountdownView countdownView;
    private EditText passwordEdit;
    private ImageView passwordToggle;
    private Button findButton;

    /**
     * 密码是否可见
     */
    private boolean passwordVisible = false;

    @Override
    protected Presenter createPresenter() {
        // The casts of presenter to LoginPresenter in onClick rely on this method's result, which
        // newPresenter's declared return type guarantees is a LoginPresenter, even when a subclass
        // overrides it.
        return newPresenter();
    }
    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        phoneEdit = (EditText) findViewById(R.id.et_find_phone);
        clearIcon = (ImageView) findViewById(R.id.iv_find_clear);
        codeEdit = (EditText) findViewById(R.id.et_find_code);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        countdownView =  (CountdownView) findViewById(R.id.countdown);
        passwordEdit = (EditText) findViewById(R.id.et_find_password);
        passwordToggle = (ImageView) findViewById(R.id.iv_find_see);
        findButton = (Button) findViewById(R.id.bt_find);

        backIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        findButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon is shown for any non-empty text. At exactly 11 characters the
            // get-code text takes the accent colour. At 12 or more it takes text_h2 and a toast
            // appears. Lengths 1 to 10 leave the colour as it was.
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = phoneEdit.getText().toString();
                if (phoneNum.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
                if (phoneNum.length() == 11) {
                    getCodeText.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                if (phoneNum.length() > 11) {
                    getCodeText.setTextColor(getResources().getColor(R.color.text_h2));
                    ToastUtil.show(FindPasswordActivity.this, "请检查手机号");
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = codeEdit.getText().toString();
                // A code longer than 4 characters is cut to its first 4, so pasting "12345" leaves
                // "1234". setText fires this watcher again, but 4 characters no longer pass the
                // check, so it does not loop.
                if (code.length() > 4) {
                    ToastUtil.show(FindPasswordActivity.this, "请输入正确的验证码");
                    codeEdit.setText(code.substring(0, 4));
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = passwordEdit.getText().toString().length();
                // This only warns and does not truncate; the bt_find check later rejects anything
                // over 16 characters.
                if (length > 16) {
                    ToastUtil.show(FindPasswordActivity.this, "密码过长");
                }
            }
        });

        // Restores the get-code text once the countdown started in showCodeSent runs out, so
        // another code can be requested.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                getCodeText.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_find_clear:
                phoneEdit.setText("");
                break;
            case R.id.tv_get_code:
                String phoneNum = phoneEdit.getText().toString().trim();
                // No SMS request is sent unless the trimmed number has exactly 11 characters.
                if (phoneNum.length() != 11) {
                    ToastUtil.show(this, "请检查手机号");
                    return;
                }
                ((LoginPresenter)(presenter)).requestSmsCode(1, phoneNum, DeviceUtil2.getDeviceId(this));
                break;
            case R.id.iv_find_see:
                // passwordVisible holds the state before this click. Visible switches to masked
                // text input, and masked switches to visible-password input. The flag is flipped
                // afterwards so that it matches the new input type and icon.
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.login_close);
                    passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordToggle.setImageResource(R.drawable.login_open);
                    passwordEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.bt_find:
                // All three fields are trimmed, then checked in a fixed order: emptiness first,
                // then lengths. The first failure shows a toast and returns. For example, an
                // 11-digit phone, code "12" and password "abcdef" stop at the code-length check.
                String find_phoneNum = phoneEdit.getText().toString().trim();
                String find_smsCode = codeEdit.getText().toString().trim();
                String find_password = passwordEdit.getText().toString().trim();
                if (StringUtil.isEmpty(find_phoneNum)) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                } else if (StringUtil.isEmpty(find_smsCode)) {
                    ToastUtil.show(this, "请输入验证码");
                    return;
                } else if (StringUtil.isEmpty(find_password)) {
                    ToastUtil.show(this, "请输入密码");
                    return;
                } else if (find_phoneNum.length() != 11){
                    ToastUtil.show(this, "请输入正确手机号");
                    return;
                } else if (find_smsCode.length() != 4) {
                    ToastUtil.show(this, "请输入正确验证码");
                    return;
                } else if (find_password.length() < 6 || find_password.length() > 16) {
                    ToastUtil.show(this, "请输入正确密码");
                    return;
                }
                // The device id is sent together with the phone, new password and SMS code.
                String deviceId = DeviceUtil2.getDeviceId(this);
                ((LoginPresenter)(presenter)).findPassword(find_phoneNum, find_password,
                        find_smsCode, deviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceeded(String message) {
        // The message argument is ignored: a fixed toast is shown and the screen is closed.
        ToastUtil.show(this, "设置成功，请前往登录");
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }
    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }
    @Override
    public void hideLoading() {
        LoadingDialog.dismiss(FindPasswordActivity.this);
    }
    /**
     * Hiding the get-code text blocks further code requests until the countdown end listener shows
     * it again. 60000L milliseconds is 60 seconds.
     */
    @Override
    public void showCodeSent(String message) {
        ToastUtil.show(this, message);
        getCodeText.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.start(60000L);
    }
}
