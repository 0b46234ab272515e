/*
 * A chat-input plugin whose click only broadcasts the current conversation's target id under the
 * "earn" key through BroadcastManager, so the action itself belongs to whatever receives that
 * broadcast; icon and title come from resources and activity results are ignored.
 */
package com.solrevo.chat.message.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class EarnPlugin implements IPluginModule {

    /**
     * Recorded on each click along with targetId, but nothing in this class reads it afterwards.
     */
    Conversation.ConversationType conversationType;
    String targetId;
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.news_icon_earn);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_earn);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
       conversationType = extension.getConversationType();
       targetId = extension.getTargetId();
       // Uses the fragment's context, so the fragment must still be attached when the plugin is
       // clicked.
       BroadcastManager.getInstance(currentFragment.getContext()).sendBroadcastWithString("earn",targetId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
