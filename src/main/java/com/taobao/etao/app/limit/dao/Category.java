package com.taobao.etao.app.limit.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One limit-rob category: its key, icon and title. Parcelable so that the category list travels
 * to the category page in the intent extras.
 */
public class Category implements Parcelable {
    public String category;
    public String icon;
    public String title;

    public Category() {
    }

    protected Category(Parcel in) {
        category = in.readString();
        icon = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(icon);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
