/*
 * Wraps the list of recommended video items returned for one feed page. The list travels through
 * Parcelable as a typed list that uses RecommendVideoItem's creator.
 */
package com.taobao.android.interactive.shortvideo.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.interactive.shortvideo.model.RecommendVideoItem;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 加载推荐列表
 */
public class RecommendListData implements Parcelable, IMTOPDataObject {

    public ArrayList<RecommendVideoItem> result;

    public RecommendListData() {
    }

    /**
     * createTypedArrayList returns null when writeTypedList was given a null list, so result can
     * be null after unparcelling.
     */
    protected RecommendListData(Parcel in) {
        result = in.createTypedArrayList(RecommendVideoItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each item through the item's own writeToParcel.
        dest.writeTypedList(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RecommendListData> CREATOR = new Parcelable.Creator<RecommendListData>() {

        @Override
        public RecommendListData createFromParcel(Parcel in) {
            return new RecommendListData(in);
        }

        @Override
        public RecommendListData[] newArray(int size) {
            return new RecommendListData[size];
        }
    };
}
