/*
 * Topic data for a short video: text, an action URL, two numeric ids, an int type and an optional
 * MarkInfo. It is made Parcelable so it can be nested inside a video's details.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TopicItem implements Parcelable, IMTOPDataObject {
    public String text;

    public String actionUrl;

    public long topicId;

    public int type;

    public long bizTopicId;

    public MarkInfo mark;

    public TopicItem(){}

    /**
     * The read order (text, actionUrl, topicId, type, bizTopicId, mark) must match writeToParcel
     * exactly, because the Parcel stores raw values without names. mark comes back null if null
     * was written.
     */
    protected TopicItem(Parcel in) {
        text = in.readString();
        actionUrl = in.readString();
        topicId = in.readLong();
        type = in.readInt();
        bizTopicId = in.readLong();
        mark = in.readParcelable(MarkInfo.class.getClassLoader());
    }

    public static final Creator<TopicItem> CREATOR = new Creator<TopicItem>() {
        @Override
        public TopicItem createFromParcel(Parcel in) {
            return new TopicItem(in);
        }

        @Override
        public TopicItem[] newArray(int size) {
            return new TopicItem[size];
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
        dest.writeLong(topicId);
        dest.writeInt(type);
        dest.writeLong(bizTopicId);
        // mark is written with the caller's flags together with its class name, which is why the
        // constructor needs MarkInfo's class loader to read it back.
        dest.writeParcelable(mark, flags);
    }
}
