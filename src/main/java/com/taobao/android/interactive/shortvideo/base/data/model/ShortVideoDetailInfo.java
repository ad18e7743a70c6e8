/*
 * Holds the detail of one short video as returned by an MTOP call, and makes it Parcelable so it
 * can be passed between Android components. A Parcel stores raw values without field names, so the
 * parcel constructor and writeToParcel must handle the same fields in the same order. Nested lists
 * and objects go through their own CREATOR or writeToParcel. Several public fields are never
 * written to the parcel, so a rebuilt copy has them at their defaults.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShortVideoDetailInfo implements Parcelable, IMTOPDataObject {

    public String coverImg;

    /**
     * 评论数
     */
    public long currentCommentCount;

    /**
     * 获赞数
     */
    public long currentFavorCount;

    /**
     * 当前账号是否点击过赞
     */
    public boolean favoredByCurrentUser;

    /**
     * 商品列表信息
     */
    public ArrayList<GoodItemInfo> goodList;

    public int height;

    public int width;

    /**
     * 最大商品数
     */
    public int maxItemNum;

    public long mediaId;

    public String summary;

    public ArrayList<TagItem> tagList;

    public String title;

    public TopicItem topic;

    public long videoId;

    public AuthorAccountInfo videoProducer;

    public String videoUrl;

    public MarkInfo mark;
    public MarkInfo taopai;
    public MarkInfo paster;

    /**
     * 弹幕id
     */
    public String barrageId;

    /**
     * 互动 id
     */
    public long interactiveId;

    /**
     * 点赞要用的 id
     */
    public String favorId = "";

    /**
     * 点赞要用的 namespace
     */
    public String favorNamespace = "";

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel keeps the empty default here. The
     * same holds for index, videoSource, initData, mVideoToken, mVideoUrl and miniApp, which come
     * back as 0, null or an empty string.
     */
    public String trackInfo = "";

    public int index;

    public long feedId;

    public long id;

    public String reportUrl;

    public long contentId;

    public String videoSource;

    public String initData;

    public ShortVideoAttachInfo attatch;

    public String playId = "";

    public String mVideoToken = "";
    public String mVideoUrl = "";

    /**
     * 小程序相关
     */
    public MiniAppInfo miniApp;

    public String downloadUrl;

    public String echoParam;

    public ShortVideoDetailInfo(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * read here without the matching write shifts every later value into the wrong field. A list
     * written as null by writeTypedList comes back as null, not as an empty list.
     */
    protected ShortVideoDetailInfo(Parcel in) {
        coverImg = in.readString();
        currentCommentCount = in.readLong();
        currentFavorCount = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // as true.
        favoredByCurrentUser = in.readByte() != 0;
        goodList = in.createTypedArrayList(GoodItemInfo.CREATOR);
        height = in.readInt();
        width = in.readInt();
        maxItemNum = in.readInt();
        mediaId = in.readLong();
        summary = in.readString();
        tagList = in.createTypedArrayList(TagItem.CREATOR);
        title = in.readString();
        // Each nested object is read with its own class's loader so the Parcel can resolve the
        // class name stored with it. A null written on the other side reads back as null.
        topic = in.readParcelable(TopicItem.class.getClassLoader());
        videoId = in.readLong();
        videoProducer = in.readParcelable(AuthorAccountInfo.class.getClassLoader());
        videoUrl = in.readString();
        barrageId = in.readString();
        interactiveId = in.readLong();
        // readString returns null when null was written, so favorId and favorNamespace can lose
        // their empty-string defaults after a round trip.
        favorId = in.readString();
        favorNamespace = in.readString();
        feedId = in.readLong();
        id = in.readLong();
        reportUrl = in.readString();
        contentId = in.readLong();
        attatch = in.readParcelable(ShortVideoAttachInfo.class.getClassLoader());
        playId = in.readString();
        mark = in.readParcelable(MarkInfo.class.getClassLoader());
        taopai = in.readParcelable(MarkInfo.class.getClassLoader());
        paster = in.readParcelable(MarkInfo.class.getClassLoader());
        echoParam = in.readString();
        downloadUrl = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<ShortVideoDetailInfo> CREATOR = new Creator<ShortVideoDetailInfo>() {
        @Override
        public ShortVideoDetailInfo createFromParcel(Parcel in) {
            return new ShortVideoDetailInfo(in);
        }

        @Override
        public ShortVideoDetailInfo[] newArray(int size) {
            return new ShortVideoDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverImg);
        dest.writeLong(currentCommentCount);
        dest.writeLong(currentFavorCount);
        dest.writeByte((byte) (favoredByCurrentUser ? 1 : 0));
        dest.writeTypedList(goodList);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(maxItemNum);
        dest.writeLong(mediaId);
        dest.writeString(summary);
        dest.writeTypedList(tagList);
        dest.writeString(title);
        dest.writeParcelable(topic, flags);
        dest.writeLong(videoId);
        dest.writeParcelable(videoProducer, flags);
        dest.writeString(videoUrl);
        dest.writeString(barrageId);
        dest.writeLong(interactiveId);
        dest.writeString(favorId);
        dest.writeString(favorNamespace);
        dest.writeLong(feedId);
        dest.writeLong(id);
        dest.writeString(reportUrl);
        dest.writeLong(contentId);
        dest.writeParcelable(attatch, flags);
        dest.writeString(playId);
        dest.writeParcelable(mark, flags);
        dest.writeParcelable(taopai, flags);
        dest.writeParcelable(paster, flags);
        dest.writeString(echoParam);
        dest.writeString(downloadUrl);
    }
}
