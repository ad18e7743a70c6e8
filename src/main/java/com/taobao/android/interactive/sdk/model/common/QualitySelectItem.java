/*
 * Holds one selectable stream quality (display name, definition, and FLV and H.265 addresses) and
 * travels as a Parcel. writeToParcel writes the four strings in a fixed order, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that order.
 */
package com.taobao.android.interactive.sdk.model.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quality level of the live stream and its play address.
 */
public class QualitySelectItem implements Parcelable {

    public String name;

    public String definition;

    public String flvUrl;

    public String h265Url;

    public QualitySelectItem() {
    }

    /**
     * The field order here must match writeToParcel, because a Parcel holds its values by
     * position, not by name.
     */
    protected QualitySelectItem(Parcel in) {
        name = in.readString();
        definition = in.readString();
        flvUrl = in.readString();
        h265Url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(definition);
        dest.writeString(flvUrl);
        dest.writeString(h265Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QualitySelectItem> CREATOR = new Creator<QualitySelectItem>() {
        @Override
        public QualitySelectItem createFromParcel(Parcel in) {
            return new QualitySelectItem(in);
        }

        @Override
        public QualitySelectItem[] newArray(int size) {
            return new QualitySelectItem[size];
        }
    };
}
