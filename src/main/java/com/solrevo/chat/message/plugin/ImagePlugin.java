/*
 * A photo-sending chat plugin. A click either shows a prompt whose confirm button opens
 * EditInfoActivity, or, once storage and camera permissions are held, opens the RongIM picture
 * picker. onClick stores the conversation type and target id in fields that onActivityResult reads
 * later, so picked images go to the conversation of the most recent click. When permissions are
 * missing, the extension requests them and onRequestPermissionResult opens the same picker once
 * they are granted.
 */
package com.solrevo.chat.message.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.person.EditInfoActivity;
import com.solrevo.chat.util.Dialog.CommonDialog;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule , IPluginRequestPermissionResultCallback  {
    /**
     * Null until the first click, so before then obtainTitle always returns the plain title
     * because the PRIVATE comparison fails.
     */
    Conversation.ConversationType conversationType;
    String targetId;
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        // The alternate title needs both the stored "sex" preference equal to "1" and a private
        // conversation recorded by an earlier click; for example, sex "1" in a group chat still
        // gets the plain title.
        if(PrefHelper.getString("sex").equals("1")&&conversationType==Conversation.ConversationType.PRIVATE){
            return "发私密照片";
        }
        return "发照片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        // The prompt appears only when all four conditions hold: IS_SECRET_PHOTO_SET is false (the
        // default when unset), "sex" is "1", "kucool" is not "1", and the chat is private. Any
        // other case goes to the picker path.
        if(!PrefHelper.getBoolean(PrefHelper.IS_SECRET_PHOTO_SET,false)&&PrefHelper.getString("sex").equals("1")&&!PrefHelper.getString("kucool").equals("1")&&conversationType==Conversation.ConversationType.PRIVATE){
            final CommonDialog dialog = new CommonDialog(currentFragment.getContext(),1, Gravity.CENTER);
            dialog.setIcon(R.drawable.prompt_icon4);
            dialog.setMessage("还没设置对方查看私照的资费哦");
            dialog.setCancelText("取消");
            dialog.setConfirmText("去设置");
            dialog.setClickListener(new CommonDialog.ClickListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void ok() {
                    Intent intent = new Intent(currentFragment.getContext(), EditInfoActivity.class);
                    intent.putExtra("down",true);
                    currentFragment.getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }else {
            // Stored before the picker starts, so later title checks see this
            // conversation.
            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();

            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            //先判断权限
            if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(),permissions)) {
                // Request code 23 routes the picker's result back through the extension to this
                // plugin's onActivityResult.
                extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), PictureSelectorActivity.class), 23, this);
            } else {
                // The extension reports the outcome of this request to onRequestPermissionResult.
                extension.requestPermissionForPluginResult(permissions, 0xFF, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked image is sent to this conversation, as SightPlugin sends a recording.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // EXTRA_RETURN_RESULT holds the picked image URIs, and each URI is passed as both
            // arguments to ImageMessage.obtain.
            for (Uri image : data.<Uri>getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT)) {
                Message message = Message.obtain(targetId, conversationType, ImageMessage.obtain(image, image));
                RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
            }
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the permissions themselves rather than reading grantResults, then opens the
        // picker with the same request code 23 as onClick.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            rongExtension.startActivityForPluginResult(new Intent(fragment.getActivity(), PictureSelectorActivity.class), 23, ImagePlugin.this);
        } else {
            // On refusal the extension shows which permissions were not granted; true is returned
            // in both branches.
            rongExtension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        return true;
    }
}
