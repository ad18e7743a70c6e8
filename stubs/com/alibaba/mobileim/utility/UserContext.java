/* Stand-in for the IM SDK's user context (outside SDK): names the IM user a page works for (its long
 * id with the app prefix, its short id and the app key) and that user's IM core. It travels in
 * intents as a Parcelable; the receiving side finds the core again through YWAPI. */
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;

public class UserContext implements Parcelable {

    private final YWIMCore imCore;
    private final String longUserId;
    private final String shortUserId;
    private final String appkey;

    public UserContext(YWIMCore imCore, String longUserId, String shortUserId, String appkey) {
        this.imCore = imCore;
        this.longUserId = longUserId;
        this.shortUserId = shortUserId;
        this.appkey = appkey;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public String getLongUserId() {
        return longUserId;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppkey() {
        return appkey;
    }

    protected UserContext(Parcel in) {
        this.longUserId = in.readString();
        this.shortUserId = in.readString();
        this.appkey = in.readString();
        this.imCore = YWAPI.getIMKitInstance(shortUserId, appkey).getIMCore();
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longUserId);
        dest.writeString(shortUserId);
        dest.writeString(appkey);
    }
}
