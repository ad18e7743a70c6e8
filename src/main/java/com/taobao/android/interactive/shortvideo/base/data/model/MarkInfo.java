package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 角标
 */
public class MarkInfo implements Parcelable, IMTOPDataObject {

    /**
     * 角标类型
     */
    public MarkType markType;

    /**
     * 角标Logo
     */
    public String imgUrl;

    /**
     * 角标宽度
     */
    public int width;

    /**
     * 角标高度
     */
    public int height;

    /**
     * 角标指向链接
     */
    public String targetUrl;

    /**
     * 标签图片URL
     */
    public String bgImgUrl;

    /**
     * 标签图片上方的文案
     */
    public String title;

    /**
     * 标签图片上方的文案色值
     */
    public String bgColor;


    /**
     * 嵌套的角标信息
     */
    public MarkInfo icon;

    public MarkInfo() {
    }

    public MarkInfo(Parcel in) {
        // markType travels as its enum ordinal, so reordering MarkType constants changes the
        // meaning of values already in a parcel. -1 stands for no mark type; any other ordinal
        // out of range throws ArrayIndexOutOfBoundsException.
        int type = in.readInt();
        markType = type == -1 ? null : MarkType.values()[type];
        imgUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        targetUrl = in.readString();
        bgImgUrl = in.readString();
        title = in.readString();
        bgColor = in.readString();
        // The nested mark is read recursively and comes back null if null was written.
        this.icon = in.readParcelable(MarkInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null markType is written as -1.
        parcel.writeInt(markType == null ? -1 : markType.ordinal());
        parcel.writeString(imgUrl);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(targetUrl);
        parcel.writeString(bgImgUrl);
        parcel.writeString(title);
        parcel.writeString(bgColor);
        parcel.writeParcelable(this.icon, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MarkInfo> CREATOR = new Parcelable.Creator<MarkInfo>() {

        @Override
        public MarkInfo createFromParcel(Parcel in) {
            return new MarkInfo(in);
        }

        @Override
        public MarkInfo[] newArray(int size) {
            return new MarkInfo[size];
        }
    };
}
