/*
 * A video chat-input plugin. A click either shows a prompt leading to EditInfoActivity or, once
 * media operation is permitted and camera, audio and storage permissions are held, shows an action
 * sheet that offers recording through SightRecordActivity or picking one video with
 * PictureSelector. onClick stores the conversation type, target id and the extension's fire status
 * in fields that startSightRecord and onActivityResult read later, so a click must come before
 * either of them. A recording returned under code 104 is sent as a sight message, with a destruct
 * time when burn mode was on.
 */
package com.solrevo.chat.message.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.util.Dialog.ActionSheetDialog;
import com.solrevo.chat.util.Dialog.CommonDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;
import io.rong.sight.record.SightRecordActivity;

import java.io.File;

public class SightPlugin implements IPluginModule , IPluginRequestPermissionResultCallback {

    private static final String TAG = "SightPlugin";
    /**
     * onActivityResult handles only results that carry this code.
     */
    private static final int REQUEST_CODE_SIGHT = 104;
    /**
     * The action sheet from the latest permitted click, replaced each time.
     */
    private ActionSheetDialog dialog;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Copied from extension.isFireStatus() on each permitted click; onActivityResult uses it to
     * add a destruct time and the burn push text.
     */
    private boolean burnMode;


    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_sight_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        // Same rule as ImagePlugin: the alternate title needs "sex" equal to "1" and a private
        // conversation stored by an earlier click, otherwise the resource title is used.
        if (PrefHelper.getString("sex").equals("1")&& conversationType == Conversation.ConversationType.PRIVATE){
            return "发私密视频";
        }
        return context.getString(R.string.rc_plugin_sight);
    }

    @Override
    public void onClick(Fragment fragment, final RongExtension extension) {

        conversationType = extension.getConversationType();
        // Checks IS_SECRET_VIDEO_SET instead of the photo flag; the other three conditions match
        // ImagePlugin's prompt.
        if(!PrefHelper.getBoolean(PrefHelper.IS_SECRET_VIDEO_SET,false)&&PrefHelper.getString("sex").equals("1")&& !PrefHelper.getString("kucool").equals("1")&&conversationType == Conversation.ConversationType.PRIVATE){
            final CommonDialog dialog = new CommonDialog(fragment.getContext(),1, Gravity.CENTER);
            dialog.setIcon(R.drawable.prompt_icon4);
            dialog.setMessage("还没设置对方查看私密视频的资费哦");
            dialog.setCancelText("取消");
            dialog.setConfirmText("去设置");
            dialog.setClickListener(new CommonDialog.ClickListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void ok() {
                    Intent intent = new Intent(fragment.getContext(), EditInfoActivity.class);
                    intent.putExtra("down",true);
                    fragment.getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }else {
            // If media operation is not permitted, the click ends here with only conversationType
            // updated.
            if (!RongOperationPermissionUtils.isMediaOperationPermit(fragment.getActivity()))
                return;

            String[] permissions = {
                    Manifest.permission.CAMERA,//摄像头权限
                    Manifest.permission.RECORD_AUDIO, //录音权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();
            // Captured at click time, so a recording sends with the fire status as it was at the
            // latest click.
            burnMode = extension.isFireStatus();

            if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
                dialog = new ActionSheetDialog(fragment.getContext(), 1, Gravity.BOTTOM);
                dialog.init();
                dialog.setItemClickListener(new ActionSheetDialog.ItemClickListener() {
                    @Override
                    public void onCaptureClick() {
                        startSightRecord(fragment, extension);
                    }

                    @Override
                    public void onVideoSelectClick() {
                        // A single-video gallery pick under request code 188, started from the
                        // fragment rather than through the extension.
                        PictureSelector.create(fragment)
                                .openGallery(PictureMimeType.ofVideo())
                                .maxSelectNum(1)
                                .selectionMode(1)
                                .n(true)
                                .j(true)
                                .a(false)
                                .forResult(188);
                    }
                });
                dialog.show();

            } else {
                // After this request, onRequestPermissionResult starts recording directly without
                // showing the action sheet.
                extension.requestPermissionForPluginResult(permissions, 0xFF, this);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SIGHT && data != null) {

            // The record activity returns the file path under "recordSightUrl" and the length
            // under "recordSightTime". A message is sent only if that file exists, and the
            // duration is 0 when the time extra is absent.
            String path = data.getStringExtra("recordSightUrl");
            File sightFile = new File(path);
            if (sightFile.exists()) {
                int duration = data.getIntExtra("recordSightTime", 0);
                SightMessage sightMessage = SightMessage.obtain(Uri.fromFile(sightFile), duration);
                // Burn mode sets a destruct time of 10 and sends with the burn push text;
                // otherwise the push text is null.
                if (burnMode) {
                    sightMessage.setDestructTime(10L);
                }

                Message rcMessage = Message.obtain(targetId, conversationType, sightMessage);
                RongIM.getInstance().sendMediaMessage(rcMessage, burnMode ? RongContext.getInstance().getString(R.string.rc_message_content_burn) : null, null, (IRongCallback.ISendMediaMessageCallback) null);
            }
        }
    }

    private void startSightRecord(Fragment fragment, RongExtension extension) {

        File targetDirectory = null;
        // The RongCloud/Media folder under external storage is created only when write permission
        // is granted; without it, targetDirectory stays null.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File rootDirectory = Environment.getExternalStorageDirectory();
            File appDirectory = new File(rootDirectory, "RongCloud/Media");
            appDirectory.mkdirs();
            targetDirectory = appDirectory;
        }

        Intent intent = new Intent(fragment.getActivity(), SightRecordActivity.class);
        // Passes the conversation type as its int value, along with the target id and the output
        // directory path.
        intent.putExtra("conversationType", conversationType.getValue());
        intent.putExtra("targetId", targetId);
        intent.putExtra("recordSightDir", targetDirectory.getAbsolutePath());
        // Defaults to 10 and is replaced by the rc_sight_max_record_duration integer resource when
        // it exists; if the resource is missing, the exception is printed and 10 is kept.
        int maxRecordDuration = 10;
        try {
            maxRecordDuration = fragment.getActivity().getResources().getInteger(R.integer.rc_sight_max_record_duration);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("maxRecordDuration", maxRecordDuration);
        // Started through the extension with REQUEST_CODE_SIGHT so the result reaches
        // onActivityResult.
        extension.startActivityForPluginResult(intent, REQUEST_CODE_SIGHT, this);
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Rechecks the permissions themselves, so a partial grant still fails and shows the
        // refusal alert; true is returned in both branches.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            startSightRecord(fragment, rongExtension);
        } else {
            rongExtension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
