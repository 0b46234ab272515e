/* Stand-in for the Rong Cloud IM SDK (imkit): a row of the kit's conversation list. Part of stubs/, see README. */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final MessageContent messageContent;
    private final String conversationSenderId;

    public UIConversation(MessageContent messageContent, String conversationSenderId) {
        this.messageContent = messageContent;
        this.conversationSenderId = conversationSenderId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public String getConversationSenderId() {
        return conversationSenderId;
    }
}
