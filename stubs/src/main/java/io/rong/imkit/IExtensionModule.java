/* Stand-in for the Rong Cloud IM SDK (imkit): a module of the chat input extension. Part of stubs/, see README. */
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface IExtensionModule {
    void onInit(String appKey);

    void onConnect(String token);

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();

    void onReceivedMessage(Message message);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onDisconnect();
}
