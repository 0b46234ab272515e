/*
 * Profile-completion screen where the user picks an avatar, a gender and a nickname, and then
 * submits them. Tapping the avatar opens PhotoSelectDialog once the camera and storage permissions
 * are granted; the selected Uri is stored in avatarUri, and the radio clicks set gender. OK checks
 * the fields on the device and then calls the presenter's checkNickname. The checkAndUpload
 * callback sends the nickname and then the encoded avatar to review, and it only calls
 * submitUserInfo when both pass. onCompleteSuccess saves a completion flag, opens MainActivity and
 * closes this screen.
 */
package com.solrevo.chat.ui.entrance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.person.presenter.CompleteInfoPresenter;
import com.solrevo.chat.ui.person.view.CompleteInfoView;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.Dialog.PhotoSelectDialog;
import com.solrevo.chat.util.DensityUtils;
import com.solrevo.chat.util.LogUtil;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.util.audit.ImageUploader;
import com.solrevo.chat.wdiget.CircleImageView;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompleteActivity extends BaseActivity implements View.OnClickListener, CompleteInfoView {
    /**
     * Request code for the permission request made in onClick; onRequestPermissionsResult only
     * acts on this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 101;

    private CircleImageView avatarView;
    private RadioButton menRadio, womenRadio;
    private EditText nicknameEdit;
    private Button okButton;

    /**
     * Stays null until the dialog returns a non-null Uri; OK refuses to continue without it, and
     * its path is what gets previewed and encoded.
     */
    private Uri avatarUri;
    /**
     * 0 means no gender has been chosen yet; the men radio sets 2 and the women radio sets 1.
     */
    private int gender;

    private PhotoSelectDialog photoDialog;

    @Override
    protected Presenter createPresenter() {
        // The result is later cast to CompleteInfoPresenter in onClick and checkAndUpload, so an
        // override of newPresenter must still return that type.
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CompleteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        this.avatarView = findViewById(R.id.iv_header);
        this.menRadio = findViewById(R.id.rb_men);
        this.womenRadio = findViewById(R.id.rb_women);
        this.nicknameEdit = findViewById(R.id.et_nickname);
        this.okButton = findViewById(R.id.tv_ok);

        // Built and initialised once, before any listener can open it; onDestroy dismisses it and
        // clears the reference.
        photoDialog = new PhotoSelectDialog(CompleteActivity.this, 1.0f, Gravity.BOTTOM);
        photoDialog.init();
        avatarView.setOnClickListener(this);
        menRadio.setOnClickListener(this);
        womenRadio.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 16 characters empties the whole field instead of cutting it, so
                // pasting 17 characters leaves nothing. The toast only appears on API 23 and
                // above, but the field is cleared on every version. The setText call runs this
                // watcher again with empty text, which passes the check, so it does not loop.
                String text = nicknameEdit.getText().toString();
                if (text.length() > 16) {
                    //判断版本是否不低于6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ToastUtil.show(CompleteActivity.this, "昵称过长");
                    }
                    nicknameEdit.setText("");
                }
            }
        });

        okButton.setOnClickListener(this);

        photoDialog.setOnPhotoSelectedListener(new PhotoSelectDialog.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Uri avatarUri) {
                // A null result is ignored, which keeps the previously chosen avatar.
                if (avatarUri != null) {
                    LogUtil.log("selecturi", avatarUri.toString());
                    CompleteActivity.this.avatarUri = avatarUri;
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.user_default);
                    // Glide loads the image from the Uri's path and shows the default user picture
                    // as a placeholder until it is ready.
                    Glide.with(CompleteActivity.this)
                            .load(CompleteActivity.this.avatarUri.getPath())
                            .apply(options).into(avatarView);
                }
            }
        });
    }

    protected CompleteInfoPresenter newPresenter() {
        return new CompleteInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
                // Both permissions must be granted before the dialog opens; otherwise they are
                // requested and the dialog opens from onRequestPermissionsResult.
                String[] per = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (PermissionCheckUtil.checkPermissions(CompleteActivity.this, per)) {
                    // Dismissing first means a dialog that is already showing is shown again from
                    // scratch rather than stacked.
                    if (photoDialog != null && photoDialog.isShowing()) photoDialog.dismiss();
                    if (photoDialog != null) photoDialog.show();
                } else
                    PermissionCheckUtil.requestPermissions(CompleteActivity.this, per, REQUEST_PERMISSION_CODE);
                break;
            case R.id.rb_men:
                // Each radio sets both checked states itself, so exactly one stays selected
                // whichever is tapped.
                menRadio.setChecked(true);
                womenRadio.setChecked(false);
                gender = 2;
                break;
            case R.id.rb_women:
                menRadio.setChecked(false);
                womenRadio.setChecked(true);
                gender = 1;
                break;
            case R.id.tv_ok:
                // The nickname is trimmed, so a name made only of spaces counts as empty. The
                // checks run in the order avatar, then gender, then nickname; the first one that
                // fails shows its toast and stops.
                String nickname = nicknameEdit.getText().toString().trim();
                if (avatarUri == null || StringUtil.isEmpty(avatarUri.toString())) {
                    ToastUtil.show(CompleteActivity.this, "你还没有上传照片哟");
                } else if (gender == 0) {
                    ToastUtil.show(CompleteActivity.this, "你还没有选择性别哟");
                } else if (StringUtil.isEmpty(nickname)) {
                    ToastUtil.show(CompleteActivity.this, "你还没有设置昵称哟");
                } else {
                    ((CompleteInfoPresenter) presenter).checkNickname(nickname);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is cleared so its window is not left
        // attached, and any loading dialog still shown is closed too.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        photoDialog = null;
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, such as a cancelled pick, never reaches the dialog.
        if (data == null) {
            return;
        }
        // 结果交给选图弹窗处理
        switch (requestCode) {
            // Request codes 2, 3 and 4 go to the dialog's photo helper, 188 goes to its crop
            // handler, and any other code is ignored.
            case 2:
            case 3:
            case 4:
                photoDialog.photoHelper.onActivityResult(CompleteActivity.this, requestCode, resultCode, data);
                break;
            case 188:
                photoDialog.onCropResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // This checks the current permission state of the requested permissions instead of
            // reading grantResults; on success it opens the dialog the same way a tap on the
            // avatar does.
            if (PermissionCheckUtil.checkPermissions(CompleteActivity.this, permissions)) {
                if (photoDialog != null && photoDialog.isShowing()) photoDialog.dismiss();
                if (photoDialog != null) photoDialog.show();
            } else PermissionCheckUtil.showRequestPermissionFailedAlter(CompleteActivity.this, "不开启权限无法正常使用");
        }
    }

    @Override
    public void onCompleteSuccess() {
        // The flag is saved before MainActivity starts, and finish removes this screen, so going
        // back does not return here.
        PrefHelper.saveString("isfull", "1");
        MainActivity.start(this);
        finish();
    }

    /**
     * User info is not used by this screen.
     */
    @Override
    public void onUserInfoLoaded(Map<String, String> map) {

    }

    @Override
    public void showToast(String s) {
        ToastUtil.show(this, s);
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
    public void showNameExists(String msg) {
        // The message passed in is ignored and a fixed text is shown.
        ToastUtil.show(CompleteActivity.this, "存在同名昵称，请更换试试");
    }

    @Override
    public void checkAndUpload(String nickname) {

        // The token is "login_" plus the current time in milliseconds; the image review below
        // builds its own token the same way, taken later.
        String token = "login_" + System.currentTimeMillis();

        // 先审核昵称
        ImageUploader.checkText(token, nickname, new ImageUploader.UploadCallback() {
            @Override
            public void onPass() {
                // The toasts and the final submit are all posted through okButton so they run on
                // the UI thread, whichever thread the review callbacks arrive on.
                String encodedImage = DensityUtils.encodeImage(avatarUri.getPath());
                if (encodedImage == null) {
                    okButton.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(CompleteActivity.this, "请重新选择图片");
                        }
                    });
                } else {
                    // The limit is on the encoded string's length: 1024 * 1024 * 5 = 5,242,880
                    // characters, and anything longer is rejected before image review.
                    if (encodedImage.length() > 1024 * 1024 * 5) {
                        okButton.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(CompleteActivity.this, "图片过大，请重新选择");
                            }
                        });
                    } else {
                        List<String> images = new ArrayList<>();
                        images.add(encodedImage);
                        // Image review only starts after the nickname has passed, so a rejected
                        // nickname never uploads the picture.
                        ImageUploader.checkImages("login_" + System.currentTimeMillis(), images, new ImageUploader.UploadCallback() {
                            @Override
                            public void onPass() {
                                // 图片审核已通过
                                okButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((CompleteInfoPresenter) presenter).submitUserInfo(avatarUri, gender + "", nickname);
                                    }
                                });
                            }

                            @Override
                            public void onReject() {
                                // 图片审核未通过
                                okButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(CompleteActivity.this , "图片审核不通过,请更换后重试");
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onReject() {
                // 违法词
                okButton.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CompleteActivity.this , "包含敏感信息，请修改后重试");
                    }
                });
            }
        });

    }
}
