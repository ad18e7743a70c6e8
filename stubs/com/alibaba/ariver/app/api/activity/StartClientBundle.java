/* Stand-in for the mini-program container's StartClientBundle (outside SDK): what the starting
 * process hands the activity that shows a mini app. */
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class StartClientBundle implements Parcelable {
    public String appId;
    public String appType;
    public String startAction;
    public long startToken;
    public boolean needWaitIpc;
    public Bundle startParams;
    public Bundle sceneParams;

    public StartClientBundle() {
    }

    protected StartClientBundle(Parcel in) {
        appId = in.readString();
        appType = in.readString();
        startAction = in.readString();
        startToken = in.readLong();
        needWaitIpc = in.readInt() != 0;
        startParams = in.readBundle(getClass().getClassLoader());
        sceneParams = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appType);
        dest.writeString(startAction);
        dest.writeLong(startToken);
        dest.writeInt(needWaitIpc ? 1 : 0);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartClientBundle> CREATOR = new Creator<StartClientBundle>() {
        @Override
        public StartClientBundle createFromParcel(Parcel in) {
            return new StartClientBundle(in);
        }

        @Override
        public StartClientBundle[] newArray(int size) {
            return new StartClientBundle[size];
        }
    };
}
