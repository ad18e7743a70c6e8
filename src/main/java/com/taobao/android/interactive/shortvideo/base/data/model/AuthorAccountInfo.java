/*
 * Carries an author's account data, such as nickname, avatar and user id, between MTOP responses
 * and Android components through Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Each boolean travels as one byte, with any nonzero byte read
 * back as true.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 作者账号信息，直播间的主播信息
 */
public class AuthorAccountInfo implements Parcelable, IMTOPDataObject {

    /**
     * 是否正在直播
     */
    public boolean broadcasting;

    /**
     * 当前用户是否关注当前主播
     */
    public boolean followed;

    /**
     * 主播图像URL
     */
    public String headImg;

    public String liveUrl;

    public String type;

    public String url;

    /**
     * 主播用户ID
     */
    public long userId;

    /**
     * 主播昵称
     */
    public String userNick;

    public AuthorAccountInfo() {

    }

    /**
     * The read order must match writeToParcel field for field. Adding or moving a field on one
     * side only shifts every later value.
     */
    protected AuthorAccountInfo(Parcel in) {
        broadcasting = in.readByte() != 0;
        followed = in.readByte() != 0;
        headImg = in.readString();
        liveUrl = in.readString();
        type = in.readString();
        url = in.readString();
        userId = in.readLong();
        userNick = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 because Parcel has no single-byte boolean writer.
        dest.writeByte((byte) (broadcasting ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(headImg);
        dest.writeString(liveUrl);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeLong(userId);
        dest.writeString(userNick);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays when the object is read back from
     * a Parcel.
     */
    public static final Parcelable.Creator<AuthorAccountInfo> CREATOR = new Parcelable.Creator<AuthorAccountInfo>() {

        @Override
        public AuthorAccountInfo createFromParcel(Parcel in) {
            return new AuthorAccountInfo(in);
        }

        @Override
        public AuthorAccountInfo[] newArray(int size) {
            return new AuthorAccountInfo[size];
        }
    };

}
