/*
 * A short-video tag with its shown text, an action URL and a numeric id, made Parcelable so it can
 * be nested in the tag list of a video's details.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TagItem implements Parcelable, IMTOPDataObject {
    public String text;

    public String actionUrl;

    public long id;

    public TagItem(){}

    /**
     * Reads text, actionUrl and id in the order writeToParcel writes them. Changing only one side
     * silently puts values into the wrong fields.
     */
    protected TagItem(Parcel in) {
        text = in.readString();
        actionUrl = in.readString();
        id = in.readLong();
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(actionUrl);
        dest.writeLong(id);
    }
}
