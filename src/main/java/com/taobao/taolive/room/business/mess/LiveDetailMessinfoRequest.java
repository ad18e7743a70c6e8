/*
 * Parameter object for the messinfo call that can also be parcelled and copied. Only liveId,
 * accountId and type travel through the parcel and the clone; the API name, version and flags come
 * from the field initialisers.
 */
package com.taobao.taolive.room.business.mess;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for a room's extra information (mtop.mediaplatform.livedetail.messinfo). type picks a
 * part of it ("blackboard" for the notice board); the blackboard list keeps it in its state,
 * hence Parcelable and clone().
 */
public class LiveDetailMessinfoRequest implements INetDataObject, Parcelable, Cloneable {
    public String API_NAME = "mtop.mediaplatform.livedetail.messinfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
    public String accountId;
    public String type;

    public LiveDetailMessinfoRequest() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: liveId, accountId, type.
     */
    protected LiveDetailMessinfoRequest(Parcel in) {
        liveId = in.readString();
        accountId = in.readString();
        type = in.readString();
    }

    @Override
    public Object clone() {
        // The copy goes through the no-arg constructor rather than super.clone(), so the fixed API
        // fields take their initial values again instead of being copied.
        LiveDetailMessinfoRequest request = new LiveDetailMessinfoRequest();
        request.liveId = liveId;
        request.accountId = accountId;
        request.type = type;
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeString(accountId);
        dest.writeString(type);
    }

    /**
     * Rebuilds requests through the protected parcel constructor.
     */
    public static final Creator<LiveDetailMessinfoRequest> CREATOR = new Creator<LiveDetailMessinfoRequest>() {
        @Override
        public LiveDetailMessinfoRequest createFromParcel(Parcel source) {
            return new LiveDetailMessinfoRequest(source);
        }

        @Override
        public LiveDetailMessinfoRequest[] newArray(int size) {
            return new LiveDetailMessinfoRequest[size];
        }
    };
}
