/*
 * Carries extra attributes for a video: business type, source type and id, and a commission flag.
 * It can be passed through Parcelable. Both Parcel methods handle the four fields in the same
 * order.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 视频附加参数
 */
public class ShortVideoAttachInfo implements Parcelable, IMTOPDataObject {

    /**
     * 业务类型
     */
    public String bizType;

    /**
     * 来源类型
     */
    public int sourceType;

    /**
     * 来源ID
     */
    public String sourceId;

    /**
     * 是否启用佣金
     */
    public boolean enableCommission;

    public ShortVideoAttachInfo() {
    }

    protected ShortVideoAttachInfo(Parcel in) {
        bizType = in.readString();
        sourceType = in.readInt();
        sourceId = in.readString();
        // Only a byte equal to 1 reads as true. That matches the writer, which emits only 1 or 0.
        enableCommission = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeInt(sourceType);
        dest.writeString(sourceId);
        // Written as 1 or 0 so that the == 1 check in the constructor restores the same value.
        dest.writeByte((byte) (enableCommission ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShortVideoAttachInfo> CREATOR = new Parcelable.Creator<ShortVideoAttachInfo>() {

        @Override
        public ShortVideoAttachInfo createFromParcel(Parcel in) {
            return new ShortVideoAttachInfo(in);
        }

        @Override
        public ShortVideoAttachInfo[] newArray(int size) {
            return new ShortVideoAttachInfo[size];
        }
    };
}
