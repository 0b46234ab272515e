/* Stand-in for the Rong Cloud IM SDK (message): a friend request/answer notice. Part of stubs/, see README. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
    private final String operation;
    private final String sourceUserId;
    private final String extra;

    /** Built by the server side (io.rong.stub.ImCloud.deliver); operation e.g. "Request", "AcceptResponse". */
    public ContactNotificationMessage(String operation, String sourceUserId, String extra) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.extra = extra;
    }

    private ContactNotificationMessage(Parcel in) {
        super(in);
        operation = in.readString();
        sourceUserId = in.readString();
        extra = in.readString();
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(operation);
        dest.writeString(sourceUserId);
        dest.writeString(extra);
    }

    public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel in) {
            return new ContactNotificationMessage(in);
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
