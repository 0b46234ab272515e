/* Stand-in for the Rong Cloud IM SDK (imlib): base of every message body. Part of stubs/, see README. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    protected MessageContent(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
    }
}
