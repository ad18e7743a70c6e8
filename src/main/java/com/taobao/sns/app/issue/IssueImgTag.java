package com.taobao.sns.app.issue;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag put on an issued image: its title, the item it points to (type, nid, itemUrl) and its
 * position, x and y in 1/100000 of the square image's width.
 */
public class IssueImgTag implements Parcelable {
    private String name;
    public int type;
    public String nid;
    public String itemUrl;
    public int x;
    public int y;

    public IssueImgTag() {
    }

    protected IssueImgTag(Parcel in) {
        name = in.readString();
        type = in.readInt();
        nid = in.readString();
        itemUrl = in.readString();
        x = in.readInt();
        y = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(nid);
        dest.writeString(itemUrl);
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Creator<IssueImgTag> CREATOR = new Creator<IssueImgTag>() {
        @Override
        public IssueImgTag createFromParcel(Parcel in) {
            return new IssueImgTag(in);
        }

        @Override
        public IssueImgTag[] newArray(int size) {
            return new IssueImgTag[size];
        }
    };
}
