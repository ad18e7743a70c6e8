/*
 * Parcelable holder of a nick and a text, written and read as two strings in that order.
 */
package com.taobao.android.interactive.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A house rule of the room, shown in the chat under a mock nick.
 */
public class ConventionItem implements Parcelable {

    public String mockNick;

    public String content;

    public ConventionItem() {
    }

    /**
     * Must read mockNick and then content, matching writeToParcel; null strings survive the round
     * trip because Parcel.writeString accepts null.
     */
    protected ConventionItem(Parcel in) {
        mockNick = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mockNick);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<ConventionItem> CREATOR = new Creator<ConventionItem>() {
        @Override
        public ConventionItem createFromParcel(Parcel in) {
            return new ConventionItem(in);
        }

        @Override
        public ConventionItem[] newArray(int size) {
            return new ConventionItem[size];
        }
    };
}
