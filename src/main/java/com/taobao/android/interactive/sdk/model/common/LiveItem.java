/*
 * Holds one live-feed item (id, name, picture, price and link) and carries it between components
 * as a Parcel. writeToParcel writes the five fields in one fixed order. CREATOR rebuilds the
 * object through the Parcel constructor, which reads the fields back in that same order.
 */
package com.taobao.android.interactive.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item shown in a live feed, as the detail reply carries it.
 */
public class LiveItem implements Parcelable {

    public long itemId;

    public String itemName;

    public String itemPic;

    public String itemPrice;

    public String itemUrl;

    public LiveItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field has to be added at the same
     * place in both.
     */
    protected LiveItem(Parcel in) {
        itemId = in.readLong();
        itemName = in.readString();
        itemPic = in.readString();
        itemPrice = in.readString();
        itemUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(itemName);
        dest.writeString(itemPic);
        dest.writeString(itemPrice);
        dest.writeString(itemUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveItem> CREATOR = new Creator<LiveItem>() {
        @Override
        public LiveItem createFromParcel(Parcel in) {
            return new LiveItem(in);
        }

        @Override
        public LiveItem[] newArray(int size) {
            return new LiveItem[size];
        }
    };
}
