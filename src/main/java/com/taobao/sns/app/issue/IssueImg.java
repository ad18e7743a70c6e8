package com.taobao.sns.app.issue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One image of a post being issued: the local file path and the tags put on it (null when none).
 * Travels between the issue screens in intents and local broadcasts.
 */
public class IssueImg implements Parcelable {
    public String imgPath;
    public ArrayList<IssueImgTag> tags;

    public IssueImg() {
    }

    protected IssueImg(Parcel in) {
        imgPath = in.readString();
        tags = in.createTypedArrayList(IssueImgTag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeTypedList(tags);
    }

    public static final Creator<IssueImg> CREATOR = new Creator<IssueImg>() {
        @Override
        public IssueImg createFromParcel(Parcel in) {
            return new IssueImg(in);
        }

        @Override
        public IssueImg[] newArray(int size) {
            return new IssueImg[size];
        }
    };
}
