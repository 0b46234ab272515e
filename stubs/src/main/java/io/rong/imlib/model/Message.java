/* Stand-in for the Rong Cloud IM SDK (imlib): a message of a conversation. Part of stubs/, see README. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongIMClient;

public class Message implements Parcelable {
    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;

    private Message() {
    }

    /** An outgoing message of the connected user. */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        m.senderUserId = RongIMClient.getInstance().getCurrentUserId();
        return m;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public static class ReceivedStatus {
        /** Read-state flags; the stand-in keeps an unread count per conversation instead. */
        public ReceivedStatus(int flag) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            m.messageId = in.readInt();
            int type = in.readInt();
            m.conversationType = type < 0 ? null : Conversation.ConversationType.values()[type];
            m.targetId = in.readString();
            m.senderUserId = in.readString();
            m.content = in.readParcelable(MessageContent.class.getClassLoader());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
