/*
 * A Parcelable, MTOP-mappable record for one recommended video, holding ids, its URL, its size,
 * its tracking info and a visit flag. The parcel constructor reads back, in the same order, the
 * thirteen values that writeToParcel writes.
 */
package com.taobao.android.interactive.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecommendVideoItem implements Parcelable ,IMTOPDataObject {
    public RecommendVideoItem(){

    }
    public long feedId;
    public long mediaId;
    public String type;
    public long videoId;
    public String videoUrl;
    public int height;
    public int width;
    public long interactiveId;
    public boolean visit;
    public long id;
    public String videoDetailForwardUrl;
    public String trackInfo;
    /**
     * Only the no-argument constructor keeps this empty default; the parcel constructor replaces
     * it with whatever was written, null included.
     */
    public String detailParameters = "";

    /**
     * Read order differs from field declaration order: videoDetailForwardUrl comes before id, and
     * visit after id. Any added field must be appended at the same position in both methods.
     */
    protected RecommendVideoItem(Parcel in) {
        feedId = in.readLong();
        mediaId = in.readLong();
        type = in.readString();
        videoId = in.readLong();
        videoUrl = in.readString();
        height = in.readInt();
        width = in.readInt();
        interactiveId = in.readLong();
        videoDetailForwardUrl = in.readString();
        id = in.readLong();
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        visit = in.readByte()!=0;
        trackInfo = in.readString();
        detailParameters = in.readString();
    }

    public static final Creator<RecommendVideoItem> CREATOR = new Creator<RecommendVideoItem>() {
        @Override
        public RecommendVideoItem createFromParcel(Parcel in) {
            return new RecommendVideoItem(in);
        }

        @Override
        public RecommendVideoItem[] newArray(int size) {
            return new RecommendVideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeLong(mediaId);
        dest.writeString(type);
        dest.writeLong(videoId);
        dest.writeString(videoUrl);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeLong(interactiveId);
        dest.writeString(videoDetailForwardUrl);
        dest.writeLong(id);
        dest.writeByte((byte) (visit ? 1 : 0));
        dest.writeString(trackInfo);
        dest.writeString(detailParameters);
    }

}
