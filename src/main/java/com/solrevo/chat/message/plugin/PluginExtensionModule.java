/*
 * Extends the RongIM default extension module to choose which input plugins a conversation shows,
 * while every lifecycle override simply delegates to the superclass. getPluginModules builds a
 * fresh list on each call for private and customer-service chats and falls back to the default set
 * for every other conversation type.
 */
package com.solrevo.chat.message.plugin;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PluginExtensionModule extends DefaultExtensionModule {



    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
    }

    @Override
    public void onConnect(String token) {
        super.onConnect(token);
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
    }

    @Override
    public void onReceivedMessage(Message message) {
        super.onReceivedMessage(message);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules;
        // Private chats start with image, sight and audio, then optionally add video and earn,
        // with location always last. For example, with "kucool" set to "1" on channel "chuizi",
        // the list is image, sight, location; with "kucool" not "1" and sex "1", it is image,
        // sight, audio, video, earn, location.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules = new ArrayList<IPluginModule>();
            IPluginModule image = new ImagePlugin();
            IPluginModule sight = new SightPlugin();
            IPluginModule audio = new AudioPlugin();//语音通话插件
            IPluginModule videoPlugin = new VideoPlugin();//视频通话插件
            IPluginModule earn = new EarnPlugin();
            IPluginModule location = new CombineLocationPlugin();//位置插件

            pluginModules.add(image);
            pluginModules.add(sight);
            pluginModules.add(audio);

            // Audio is removed only when the "kucool" preference is "1" and the channel is also
            // "chuizi".
            if(PrefHelper.getString("kucool").equals("1")&& MyApplication.channel.equals("chuizi")){
                pluginModules.remove(audio);
            }

            if(!PrefHelper.getString("kucool").equals("1")){
                pluginModules.add(videoPlugin);
            }

            // The sex value here comes from UserSession, whereas the image and sight plugins read
            // the "sex" preference.
            if(UserSession.getInstance().getSex().equals("1")&&!PrefHelper.getString("kucool").equals("1")){
                pluginModules.add(earn);
            }
            pluginModules.add(location);
            return pluginModules;
        }else if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
            pluginModules = new ArrayList<IPluginModule>();
            IPluginModule image = new ImagePlugin();
            IPluginModule sight = new SightPlugin();
            pluginModules.add(image);
            pluginModules.add(sight);
            return pluginModules;
        }


        // Every other type gets the superclass's list unchanged.
        return super.getPluginModules(conversationType);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
