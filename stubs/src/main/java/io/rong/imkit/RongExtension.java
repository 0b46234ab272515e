/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the chat input extension of one conversation, as
 * plug-ins see it. The host fragment (io.rong.stub.ChatView's) hands its activity and permission
 * results to onActivityPluginResult / onRequestPermissionResult, which forward them to the plug-in
 * that asked. Part of stubs/, see README.
 */
package io.rong.imkit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

public class RongExtension {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final SparseArray<IPluginModule> resultPlugins = new SparseArray<>();
    private final SparseArray<IPluginRequestPermissionResultCallback> permissionCallbacks = new SparseArray<>();

    public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Burn-after-reading mode; the stand-in's chat view has no switch for it. */
    public boolean isFireStatus() {
        return false;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugins.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = resultPlugins.get(requestCode);
        if (plugin != null) {
            resultPlugins.remove(requestCode);
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode,
                                                 IPluginRequestPermissionResultCallback callback) {
        permissionCallbacks.put(requestCode, callback);
        fragment.requestPermissions(permissions, requestCode);
    }

    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginRequestPermissionResultCallback callback = permissionCallbacks.get(requestCode);
        if (callback == null) return false;
        permissionCallbacks.remove(requestCode);
        return callback.onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
    }

    public void showRequestPermissionFailedAlter(String content) {
        PermissionCheckUtil.showRequestPermissionFailedAlter(fragment.getActivity(), content);
    }
}
