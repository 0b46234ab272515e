/*
 * Lets the user compose and publish a feed post: text with a 140-character counter, images or a
 * single video, an optional location and, for some users, a coin price for viewing the post.
 * initView builds the price options from the user's call success rate and then wires the views.
 * Media come back through onActivityResult from the picture selector or the video capture screen;
 * they are filtered into mediaList, which the grid adapter shows. Publishing checks the text and
 * media, may run an image check first, and then hands everything to DynamicPresenter, whose
 * success or failure callbacks close the loading dialog.
 */
package com.solrevo.chat.ui.dynamic;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.solrevo.chat.MyApplication;
import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.db.Entity.User;
import com.solrevo.chat.ui.dynamic.adapter.DynamicPhotoAdapter;
import com.solrevo.chat.ui.dynamic.presenter.DynamicPresenter;
import com.solrevo.chat.ui.dynamic.view.DynamicView;
import com.solrevo.chat.util.Dialog.CommonDialog;
import com.solrevo.chat.util.Dialog.LoadingDialog;
import com.solrevo.chat.util.Dialog.OptionPickerDialog;
import com.solrevo.chat.util.Dialog.ActionSheetDialog;
import com.solrevo.chat.util.DeviceUtil2;
import com.solrevo.chat.util.audit.ImageUploader;
import com.solrevo.chat.util.file.MediaFiles;
import com.solrevo.chat.util.file.StorageType;
import com.solrevo.chat.util.StringUtil;
import com.solrevo.chat.util.SignUtil;
import com.solrevo.chat.util.DensityUtils;
import com.solrevo.chat.util.ToastUtil;
import com.solrevo.chat.ui.entrance.WebActivity;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicPublishActivity extends BaseActivity implements View.OnClickListener, DynamicView {
    /**
     * Request codes for runtime permissions; onRequestPermissionsResult uses them to tell which
     * action to resume once permission is granted.
     */
    private static final int REQUEST_PICTURE_PERMISSION = 0x065;
    private static final int REQUEST_LOCATION_PERMISSION = 0x066;
    /**
     * Activity result codes for video capture and location picking. The picture selector uses the
     * literal 188 instead.
     */
    public static final int REQUEST_VIDEO = 0x026;
    public static final int REQUEST_LOCATION = 0x027;

    private ImageView backButton;
    private TextView publishButton;
    private EditText contentEdit;
    private TextView numLimitText;
    private RecyclerView mediaRecycler;
    private RelativeLayout postageLayout;
    private TextView postageText;
    private TextView tipsText;
    private RelativeLayout locationLayout;
    private TextView locationText;


    private DynamicPhotoAdapter photoAdapter;

    /**
     * Read from the "type" extra. "pic" limits picking to images and "video" offers capture or
     * gallery; any other value, null included, opens a mixed picker.
     */
    private String type;//视频还是图片

    /**
     * Shared by the grid adapter, the picker's preselection and publish. onActivityResult rebuilds
     * it, and it can be replaced by a subList view.
     */
    private List<LocalMedia> mediaList;//视频或者图片

    private List<String> postageOptions = new ArrayList<>();
    /**
     * Coin count as a string. "0" means free, and it is sent as-is to the presenter on publish.
     */
    private String postage = "0";

    private ActionSheetDialog mediaDialog;
    private CommonDialog loadingDialog;
    /**
     * Path of the file the capture screen records into. It is set before capture starts and read
     * back under REQUEST_VIDEO.
     */
    private String videoPath;

    @Override
    protected Presenter createPresenter() {
        // publish casts the base class's presenter to DynamicPresenter, so this must keep
        // returning that type.
        return newPresenter();
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");

        // With no cached user, coinsLimit stays 0 and the only price option is free.
        User me = AppStore.getInstance().getUser(UserSession.getInstance().getUserId());
        int coinsLimit = 0;
        if (me != null) {
            String callSuccessRate = me.getCallsuccesrate();
            // An empty rate is treated as "0" so that the parse below has something to read.
            if (StringUtil.isEmpty(callSuccessRate)) {
                callSuccessRate = "0";
            }

            int rate = 0;
            try {
                // Strips the percent sign, so "65%" parses to 65.
                rate = Integer.parseInt(callSuccessRate.replace("%", ""));
            } catch (NumberFormatException e) {
                // an unparsable rate counts as 0
            }

            // The loop ends on the highest index whose threshold the rate strictly exceeds. Rate
            // 65 passes 0, 40, 50 and 60, so level is 3. Rate 40 only passes 0, so level is 0.
            int[] levelRange = new int[]{0, 40, 50, 60, 70, 80, 90};
            int level = 0;
            for (int i = 0; i < levelRange.length; i++) {
                if (rate > levelRange[i])
                    level = i;
            }

            // The level indexes the price cap. Level 3 gives 40 coins for pictures and 55 for
            // video.
            if ("pic".equals(type)) {
                int[] picLimits = new int[]{10, 20, 30, 40, 50, 60, 70};
                coinsLimit = picLimits[level];
            } else {
                int[] videoLimits = new int[]{20, 30, 40, 55, 70, 85, 100};
                coinsLimit = videoLimits[level];
            }
        }

        postageOptions.add("免费");
        // Adds options in steps of 5 up to the cap. A cap of 40 gives free plus 5 through 40,
        // which is 9 options. With a cap of 55 the last option is 55.
        for (int i = 5; i <= coinsLimit; i = i + 5) {
            postageOptions.add(i + "聊币");
        }

        // Must run before the location and postage settings below, because they use views that
        // initViews looks up.
        initViews();
        // When location is private, the placeholder is shown instead of the saved city. publish
        // strips that placeholder, so no location is sent.
        if (PrefHelper.getBoolean("private_location", false)) {
            locationText.setText("在哪儿？");
        } else {
            String city = PrefHelper.getStringOrDefault("city", "");
            if (!StringUtil.isEmpty(city)) {
                locationText.setText(city);
            }
        }

        // The postage row is shown only when the stored sex is "1".
        if (PrefHelper.getString("sex").equals("1")) {
            postageLayout.setVisibility(View.VISIBLE);
        } else {
            postageLayout.setVisibility(View.GONE);
        }

        String kuStatus = PrefHelper.getString("kucool");
        // Runs after the sex check, so "kucool" equal to "1" hides the postage row even for users
        // the line above showed it to.
        if (kuStatus.equals("1")) {
            postageLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        publishButton = findViewById(R.id.tv_publish);
        contentEdit = findViewById(R.id.et_content);
        numLimitText = findViewById(R.id.tv_num_limit);
        mediaRecycler = findViewById(R.id.recyclerview);
        postageLayout = findViewById(R.id.rl_set_postage);
        postageText = findViewById(R.id.tv_postage);
        tipsText = findViewById(R.id.tv_tips);
        locationLayout = findViewById(R.id.rl_set_location);
        locationText = findViewById(R.id.tv_location);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        postageLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        tipsText.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the counter is capped. Trimmed text longer than 140 shows 140/140, and the
                // field's own text is not cut here.
                String content = contentEdit.getText().toString().trim();
                if (content.length() > 140) {
                    content = content.substring(0, 140);
                }
                numLimitText.setText(content.length() + "/140");
            }
        });

        SpannableString spanText = new SpannableString("特别提醒：动态内容只有漂亮,帅气的照片或视频才可以获取系统更多的推荐位喔（点击查看动态指南）");
        // Offsets 36 to 46 cover the bracketed link text at the end of the 46-character string.
        // The colour depends on the wording keeping its length.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9704")), 36, 46, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsText.setText(spanText);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mediaRecycler.setLayoutManager(gridLayoutManager);

        // Creates a new list on each call. If the adapter already exists, it is pointed at the new
        // list.
        mediaList = new ArrayList<>();
        if (photoAdapter == null) {
            photoAdapter = new DynamicPhotoAdapter(this, mediaList);
        } else {
            photoAdapter.setData(mediaList);
        }
        mediaRecycler.setAdapter(photoAdapter);
        photoAdapter.setListener(new DynamicPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onAddClick() {
                // Both storage read and camera are needed before any picker opens. Without them
                // the request is made, and selection resumes in onRequestPermissionsResult.
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (PermissionCheckUtil.checkPermissions(DynamicPublishActivity.this, permissions)) {
                    selectMedia();
                } else {
                    PermissionCheckUtil.requestPermissions(DynamicPublishActivity.this, permissions, REQUEST_PICTURE_PERMISSION);
                }
            }

            @Override
            public void onRemove(LocalMedia media) {
                // Removes the item from the list the adapter holds, so the next publish leaves out
                // the removed media.
                if (mediaList != null && mediaList.size() > 0) {
                    mediaList.remove(media);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PICTURE_PERMISSION) {
            // Checks the granted state again rather than reading grantResults, then resumes the
            // action that needed the permission.
            if (PermissionCheckUtil.checkPermissions(DynamicPublishActivity.this, permissions)) {
                selectMedia();
            } else {
                PermissionCheckUtil.showRequestPermissionFailedAlter(DynamicPublishActivity.this, "不开启权限无法正常使用");
            }
        } else if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (PermissionCheckUtil.checkPermissions(DynamicPublishActivity.this, permissions)) {
                Intent locationIntent = new Intent(DynamicPublishActivity.this, LocationListActivity.class);
                startActivityForResult(locationIntent, REQUEST_LOCATION);
            } else {
                PermissionCheckUtil.showRequestPermissionFailedAlter(DynamicPublishActivity.this, "不开启权限无法正常使用");
            }
        }
    }

    private void selectMedia() {
        if (!StringUtil.isEmpty(type)) {
            if (type.equals("video")) {
                // Video mode refuses a new pick once the adapter reports two or more items.
                if (photoAdapter.getItemCount() >= 2) {
                    ToastUtil.show(DynamicPublishActivity.this, "抱歉，视频只能单个上传");
                    return;
                }

                mediaDialog = new ActionSheetDialog(this, 1.0F, Gravity.BOTTOM);
                mediaDialog.init();
                mediaDialog.setItemClickListener(new ActionSheetDialog.ItemClickListener() {
                    @Override
                    public void onCaptureClick() {
                        // Stops when MediaFiles reports the video storage check failed.
                        if (!MediaFiles.checkStorage(DynamicPublishActivity.this, StorageType.TYPE_VIDEO, true)) {
                            return;
                        }

                        // The temp file name comes from a generated id with an .mp4 suffix. The
                        // path is kept in videoPath for the REQUEST_VIDEO result.
                        videoPath = MediaFiles.createFile(DynamicPublishActivity.this, StringUtil.generateId() + ".mp4", StorageType.TYPE_TEMP);
                        CaptureVideoActivity.start(DynamicPublishActivity.this, videoPath, REQUEST_VIDEO);
                    }

                    @Override
                    public void onVideoSelectClick() {
                        selectVideo();
                    }
                });
                mediaDialog.show();
            } else if (type.equals("pic")) {
                // Image mode allows up to 9 images. The current mediaList is passed as the
                // preselection, and the result comes back under code 188.
                PictureSelector.create(DynamicPublishActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .selectionMode(2)
                        .n(true)
                        .j(true)
                        .a(false)
                        .selectionMedia(mediaList)
                        .forResult(188);
            }
        } else {
            // With no type set, the gallery offers both images and videos, still capped at 9 items
            // and returned under 188.
            PictureSelector.create(DynamicPublishActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(9)
                    .selectionMode(2)
                    .n(true)
                    .j(true)
                    .a(false)
                    .selectionMedia(mediaList)
                    .forResult(188);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes every dialog this screen may have open, so none is left attached to a destroyed
        // window.
        LoadingDialog.dismiss(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        if (mediaDialog != null && mediaDialog.isShowing()) {
            mediaDialog.dismiss();
        }
        mediaDialog = null;

        // Clears the picture selector's cache directory before the activity goes away.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    public void selectVideo() {
        // Single selection of one video, returned under the same 188 code as the other picker
        // calls.
        PictureSelector.create(DynamicPublishActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .selectionMode(1)
                .n(false)
                .j(true)
                .a(false)
                .selectionMedia(mediaList)
                .forResult(188);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_publish;
    }

    protected DynamicPresenter newPresenter() {
        return new DynamicPresenter();
    }

    /**
     * These DynamicView callbacks are left empty. This screen only reacts to showFailure,
     * onPublishSuccess and showMessage.
     */
    @Override
    public void onBlacklistAdded() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onReportSuccess() {

    }

    @Override
    public void showDynamicList(DynamicBeanResponse response) {

    }

    @Override
    public void onFollowSuccess(String userId) {

    }

    @Override
    public void onUnfollowSuccess(String userId) {

    }

    @Override
    public void onDynamicDeleted(DynamicBeanResponse.DynamicBean dynamicBean) {

    }

    @Override
    public void showBlacklistFailure(String message) {

    }

    @Override
    public void showGiftSent(GiftBean gift, String text) {

    }

    @Override
    public void showGiftResult(String enough, GiftBean gift, String text) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showWarning(String message) {

    }

    @Override
    public void showDynamicPage(DynamicBeanResponse dynamicBean) {

    }

    @Override
    public void showNotEnoughCoins(DynamicBeanResponse.DynamicBean dynamicBean) {

    }

    @Override
    public void showLikeResult(String content, String metaId, int pos) {

    }

    @Override
    public void showDynamicAt(DynamicBeanResponse.DynamicBean dynamicBean, int pos) {

    }

    @Override
    public void showFailure(String message) {
        // Closes the loading dialog opened by publish before showing the error text.
        LoadingDialog.dismiss(this);
        ToastUtil.show(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tips:
                // Joins user id, login phone, platform, app version, channel code and app tag with
                // "#". The result is signed with the stored token below.
                String sid = UserSession.getInstance().getUserId() + "#" + UserSession.getInstance().getLoginPhone() + "#" +
                        "Android" + "#" +
                        DeviceUtil2.getVersionName(DynamicPublishActivity.this) + "#" +
                        MyApplication.channelCode + "#" +
                        MyApplication.appTag;

                sid = SignUtil.sign(sid, PrefHelper.getString("Token"));
                // The guide page URL is the stored host, or the default host, plus "dongtai/" with
                // the token and signed sid as query parameters.
                WebActivity.start(DynamicPublishActivity.this, PrefHelper.getStringOrDefault("host", ApiConfig.DEFAULT_HOST) + "dongtai/?token=" + PrefHelper.getString("Token") + "&sid=" +sid, "动态案例");
                break;
            case R.id.tv_publish:
                String content = contentEdit.getText().toString().trim();
                // Rejects text that is empty after trimming, only digits (such as "12345") or only
                // ASCII letters (such as "hello").
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(DynamicPublishActivity.this, "请输入发布主题");
                    return;
                } else if (content.matches("[0-9]+")) {
                    ToastUtil.show(DynamicPublishActivity.this, "主题不能为纯数字");
                    return;
                } else if (content.matches("[a-zA-Z]+")) {
                    ToastUtil.show(DynamicPublishActivity.this, "主题不能为纯字母");
                    return;
                }

                // At least one picture or video is required before anything is sent.
                if (mediaList == null || mediaList.size() == 0) {
                    ToastUtil.show(DynamicPublishActivity.this, "请上传照片或视频");
                    return;
                }
                // Removes the placeholder, so an unset location reaches the presenter as an empty
                // string.
                String location = locationText.getText().toString().replace("在哪儿？", "");

                // When "newstatus" is "0" and the post is pictures, each image is encoded and
                // checked first. Publishing happens only in onPass.
                if (PrefHelper.getString("newstatus").equals("0") && "pic".equals(type)) {
                    List<String> pics = new ArrayList<>();
                    for (LocalMedia localMedia : mediaList) {
                        pics.add(DensityUtils.encodeImage(localMedia.getPath()));
                    }

                    // The check batch id is "dynamic_" plus the current time in milliseconds.
                    ImageUploader.checkImages("dynamic_" + System.currentTimeMillis(),
                            pics,
                            new ImageUploader.UploadCallback() {
                                @Override
                                public void onPass() {
                                    ((DynamicPresenter) presenter).publish(content, location, postage, mediaList);
                                }

                                @Override
                                public void onReject() {
                                    // A rejected batch stops publishing and closes the loading
                                    // dialog opened after this branch.
                                    ToastUtil.show(DynamicPublishActivity.this, "存在敏感图片请修改后重新发布");
                                    LoadingDialog.dismiss(DynamicPublishActivity.this);
                                }
                            });
                } else {
                    ((DynamicPresenter) presenter).publish(content, location, postage, mediaList);
                }

                // Shown once the upload or publish has been started, in either branch.
                // onPublishSuccess, showFailure or the upload failure callback dismiss it.
                LoadingDialog.show(this);
                break;
            case R.id.rl_set_location:
                // A private location blocks the picker and tells the user to change it in privacy
                // settings.
                if (PrefHelper.getBoolean("private_location", false)) {
                    ToastUtil.show(DynamicPublishActivity.this, "已设置隐藏位置，请在隐私中设置！");
                } else {
                    String[] locationPerms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    // Without fine location permission the picker starts only after a grant, in
                    // onRequestPermissionsResult.
                    if (PermissionCheckUtil.checkPermissions(this, locationPerms)) {
                        Intent locationIntent = new Intent(DynamicPublishActivity.this, LocationListActivity.class);
                        startActivityForResult(locationIntent, REQUEST_LOCATION);
                    } else {
                        PermissionCheckUtil.requestPermissions(this, locationPerms, REQUEST_LOCATION_PERMISSION);
                    }
                }

                break;
            case R.id.rl_set_postage:
                // A new picker is created on each click and filled from postageOptions, which
                // initView built.
                final OptionPickerDialog postageDialog = new OptionPickerDialog(DynamicPublishActivity.this, 1.0F, Gravity.CENTER);
                postageDialog.setOptions(postageOptions, 1);
                postageDialog.setIcon(R.drawable.prompt_icon_1);
                postageDialog.setTitle("查看动态的资费");
                postageDialog.setPickerListener(new OptionPickerDialog.PickerListener() {
                    @Override
                    public void onCancel() {
                        postageDialog.cancel();
                    }

                    @Override
                    public void ok() {
                        postageText.setText(postageDialog.getSelected());

                        // Turns the label back into a number: "15聊币" becomes "15", and the free
                        // label becomes "0".
                        postage = postageDialog.getSelected().replace("聊币", "");
                        if (postage.equals("免费"))
                            postage = "0";
                        postageDialog.cancel();
                    }
                });
                postageDialog.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // Code 188 serves all three picker calls. An empty result leaves mediaList as it
                // was.
                List<LocalMedia> mediaListTemp = PictureSelector.obtainMultipleResult(data);
                if (mediaListTemp.size() > 0) {
                    mediaList.clear();
                    for (LocalMedia item : mediaListTemp) {
                        // Only items the selector marks as compressed are kept, so a pick with
                        // none of them empties the list.
                        if (item.isCompressed())
                            mediaList.add(item);
                    }
                }

                // If the first item is a video and more than one item was kept, only the first is
                // kept.
                if (mediaList.size() > 1 && mediaList.get(0).getMimeType() == PictureMimeType.ofVideo()) {
                    ToastUtil.show(DynamicPublishActivity.this, "抱歉，视频只能单个上传");
                    mediaList = mediaList.subList(0, 1);
                    photoAdapter.setData(mediaList);
                } else {
                    if (mediaList.size() > 0 && mediaList.get(0).getMimeType() == PictureMimeType.ofVideo()) {
                        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A larger video clears
                        // the list and the capture path.
                        if (new File(mediaList.get(0).getPath()).length() > (10 * 1024 * 1024)) {
                            ToastUtil.show(DynamicPublishActivity.this, "视频文件过大，系统限制为10MB");
                            mediaList.clear();
                            photoAdapter.setData(mediaList);
                            videoPath = null;
                            return;
                        }
                    } else {
                        // keep only png and jpeg images
                        for (int i = 0; i < mediaList.size(); i++) {
                            // Keeps only .png, .jpeg and .jpg paths, in lower or upper case. For
                            // [a.jpg, b.gif, c.png], b.gif is removed at i=1, and i-- makes the
                            // loop look at c.png, now also at index 1.
                            String path = mediaList.get(i).getPath();
                            if (!path.endsWith(".png") && !path.endsWith(".PNG") &&
                                    !path.endsWith(".jpeg") && !path.endsWith(".JPEG") &&
                                    !path.endsWith(".jpg") && !path.endsWith(".JPG")) {
                                mediaList.remove(mediaList.get(i));
                                i--;
                                ToastUtil.show(DynamicPublishActivity.this, "存在暂不支持图片类型");
                            }
                        }
                    }

                    // The adapter gets the list even when nothing is left in it, so removed items leave the grid.
                    photoAdapter.setData(mediaList);
                }
                break;
            case REQUEST_VIDEO:
                // A null intent means capture returned nothing, so mediaList stays as it is.
                if (data == null) {
                    return;
                }

                if (!StringUtil.isEmpty(videoPath)) {
                    // Uses the same 10 MB limit as picked videos. An accepted recording is added
                    // to the existing list with the duration sent back by the capture screen, or 0
                    // if none was sent.
                    if (new File(videoPath).length() <= (10 * 1024 * 1024)) {
                        long duration = data.getLongExtra("duration", 0);
                        LocalMedia media = new LocalMedia(videoPath, duration, 2, "mime_type");

                        mediaList.add(media);
                        photoAdapter.setData(mediaList);
                    } else {
                        ToastUtil.show(DynamicPublishActivity.this, "视频文件过大，系统限制为10MB");
                        videoPath = null;
                    }
                }
                break;
            case REQUEST_LOCATION:
                // A missing or empty location resets the text to the placeholder, which publish
                // then strips.
                if (data == null || data.getStringExtra("location") == null || "".equals(data.getStringExtra("location"))) {
                    locationText.setText("在哪儿？");
                    return;
                }

                String location = data.getStringExtra("location");
                if (location != null && !TextUtils.isEmpty(location)) {
                    locationText.setText(location);
                }
                break;
        }
    }

    @Override
    public void onPublishSuccess() {
        // Closes the loading dialog and leaves the screen once the presenter reports the post was
        // published.
        LoadingDialog.dismiss(this);

        ToastUtil.show(DynamicPublishActivity.this, "发布成功");
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(DynamicPublishActivity.this, message);
    }
}
