/*
 * Holds one comment keyword entry as three strings and makes it Parcelable, so keyword objects can
 * be packed into a Parcel and rebuilt from one.
 */
package com.taobao.etao.comment.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class EtaoDetailCommentKeyWord implements Parcelable{
    public String word;
    public String count;
    public String attribute;

    public EtaoDetailCommentKeyWord() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (word, count, attribute);
     * changing one order without the other would swap values between fields.
     */
    protected EtaoDetailCommentKeyWord(Parcel in) {
        word = in.readString();
        count = in.readString();
        attribute = in.readString();
    }

    public static final Creator<EtaoDetailCommentKeyWord> CREATOR = new Creator<EtaoDetailCommentKeyWord>() {
        @Override
        public EtaoDetailCommentKeyWord createFromParcel(Parcel in) {
            return new EtaoDetailCommentKeyWord(in);
        }

        @Override
        public EtaoDetailCommentKeyWord[] newArray(int size) {
            return new EtaoDetailCommentKeyWord[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(count);
        dest.writeString(attribute);
    }
}
