/* Stand-in for the Rong Cloud IM SDK (message): a short video message. Part of stubs/, see README. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class SightMessage extends MessageContent {
    private final Uri localPath;
    private final int duration;
    private long destructTime;

    private SightMessage(Uri localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    private SightMessage(Parcel in) {
        super(in);
        localPath = in.readParcelable(Uri.class.getClassLoader());
        duration = in.readInt();
        destructTime = in.readLong();
    }

    public static SightMessage obtain(Uri localPath, int durationSeconds) {
        return new SightMessage(localPath, durationSeconds);
    }

    public void setDestructTime(long seconds) {
        destructTime = seconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(localPath, flags);
        dest.writeInt(duration);
        dest.writeLong(destructTime);
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
