/* Stand-in for the Rong Cloud IM SDK (message): a group notice. Part of stubs/, see README. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
    private final String message;

    /** Built by the server side (io.rong.stub.ImCloud.deliver). */
    public GroupNotificationMessage(String message) {
        this.message = message;
    }

    private GroupNotificationMessage(Parcel in) {
        super(in);
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(message);
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel in) {
            return new GroupNotificationMessage(in);
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };
}
