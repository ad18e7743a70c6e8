/*
 * Parcelable holder of three account strings, written and read in the fixed order id, name, head
 * picture.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The anchor of an appointed live: id, name and head picture.
 */
public class SimpleAccountInfo implements Parcelable {
    /**
     * Lets Parcel rebuild instances through the parcel constructor below.
     */
    public static final Parcelable.Creator<SimpleAccountInfo> CREATOR = new Parcelable.Creator<SimpleAccountInfo>() {
        public SimpleAccountInfo createFromParcel(Parcel parcel) {
            return new SimpleAccountInfo(parcel);
        }

        public SimpleAccountInfo[] newArray(int i) {
            return new SimpleAccountInfo[i];
        }
    };
    public String accountId;
    public String accountName;
    public String headImg;

    /**
     * All three fields stay null until they are assigned.
     */
    public SimpleAccountInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes; changing the order on either side would
     * swap the fields when they are read back.
     */
    public SimpleAccountInfo(Parcel parcel) {
        this.accountId = parcel.readString();
        this.accountName = parcel.readString();
        this.headImg = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountId);
        parcel.writeString(this.accountName);
        parcel.writeString(this.headImg);
    }
}
