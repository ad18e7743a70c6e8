package com.taobao.taolive.room.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for a page of the rooms of the accounts the viewer follows: s is the first position, n
 * the page size, lastTime and lastVideoId those of the last room of the page before.
 */
public class FollowListRequest implements INetDataObject, Parcelable, Cloneable {
    public String API_NAME = "mtop.mediaplatform.video.followlist";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public int s;
    public int n = 10;
    public long lastTime;
    public long lastVideoId;

    public FollowListRequest() {
    }

    protected FollowListRequest(Parcel in) {
        s = in.readInt();
        n = in.readInt();
        lastTime = in.readLong();
        lastVideoId = in.readLong();
    }

    @Override
    public Object clone() {
        FollowListRequest request = new FollowListRequest();
        request.s = s;
        request.n = n;
        request.lastTime = lastTime;
        request.lastVideoId = lastVideoId;
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(s);
        dest.writeInt(n);
        dest.writeLong(lastTime);
        dest.writeLong(lastVideoId);
    }

    public static final Creator<FollowListRequest> CREATOR = new Creator<FollowListRequest>() {
        @Override
        public FollowListRequest createFromParcel(Parcel source) {
            return new FollowListRequest(source);
        }

        @Override
        public FollowListRequest[] newArray(int size) {
            return new FollowListRequest[size];
        }
    };
}
