/*
 * Holds a broadcaster's id, name, avatar and follow state in public fields, and as a Parcelable it
 * can be put into an Intent or Bundle.
 */
package com.taobao.android.interactive.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The broadcaster of a live feed, as the detail reply carries it.
 */
public class AccountInfo implements Parcelable {

    public String accountId;

    public String accountName;

    public String headImg;

    public boolean follow;

    public AccountInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing the order on one side only
     * corrupts every field after the change.
     */
    protected AccountInfo(Parcel in) {
        accountId = in.readString();
        accountName = in.readString();
        headImg = in.readString();
        // The boolean travels as one byte, written as 1 or 0; on reading, any nonzero byte is
        // taken as true.
        follow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountName);
        dest.writeString(headImg);
        dest.writeByte((byte) (follow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild objects and arrays from a
     * Parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
