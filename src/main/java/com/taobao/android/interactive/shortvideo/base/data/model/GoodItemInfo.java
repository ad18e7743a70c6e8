/*
 * Describes one product shown with a video: cover, price and label, title, id, two detail links
 * and a tag image. It can be passed through Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, and flag1212 travels as a single byte.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 宝贝信息列表
 */
public class GoodItemInfo implements Parcelable, IMTOPDataObject {

    /**
     * 宝贝图片URL
     */
    public String coverUrl;

    /**
     * 券后价或现价
     */
    public String price;

    public boolean flag1212;

    /**
     * 券后价或现价的文案
     */
    public String priceLabel;

    /**
     * 宝贝标题
     */
    public String title;

    public long goodId;

    /**
     * 直播购物车taoke商详的点击跳链
     */
    public String taokeDetailUrl;

    /**
     * 直播购物车非taoke商详点击跳链
     */
    public String nonTaokeDetailUrl;

    /**
     * 直播中出现宝贝时的标签图片链接
     */
    public String tagUrl;

    public GoodItemInfo() {
    }

    /**
     * Fields are read in the same sequence writeToParcel writes them. Reordering either side
     * without the other corrupts every later field.
     */
    protected GoodItemInfo(Parcel in) {
        coverUrl = in.readString();
        price = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written below.
        flag1212 = in.readByte() != 0;
        priceLabel = in.readString();
        title = in.readString();
        goodId = in.readLong();
        taokeDetailUrl = in.readString();
        nonTaokeDetailUrl = in.readString();
        tagUrl = in.readString();
    }

    /**
     * The write order here defines the wire layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverUrl);
        dest.writeString(price);
        dest.writeByte((byte) (flag1212 ? 1 : 0));
        dest.writeString(priceLabel);
        dest.writeString(title);
        dest.writeLong(goodId);
        dest.writeString(taokeDetailUrl);
        dest.writeString(nonTaokeDetailUrl);
        dest.writeString(tagUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this creator to rebuild GoodItemInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GoodItemInfo> CREATOR = new Parcelable.Creator<GoodItemInfo>() {

        @Override
        public GoodItemInfo createFromParcel(Parcel in) {
            return new GoodItemInfo(in);
        }

        @Override
        public GoodItemInfo[] newArray(int size) {
            return new GoodItemInfo[size];
        }
    };
}
