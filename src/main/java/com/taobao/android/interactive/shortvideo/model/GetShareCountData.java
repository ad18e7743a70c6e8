/*
 * A response object for an MTOP call whose payload is an IVShareData wrapper around one string;
 * getData returns that wrapper. Both types are Parcelable: the wrapper writes and reads its single
 * string, and the outer constructor rebuilds the wrapper from the parcel with readParcelable.
 */
package com.taobao.android.interactive.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetShareCountData extends BaseOutDo implements Parcelable ,IMTOPDataObject {
    public IVShareData data;

    public static Creator<GetShareCountData> getCREATOR() {
        return CREATOR;
    }

    public GetShareCountData() {
    }

    @Override
    public Object getData() {
        // Overrides BaseOutDo's payload accessor, so callers get the IVShareData wrapper, not the
        // string inside it, and it may be null.
        return data;
    }

    /**
     * 包装数据类
     */
    public static class IVShareData implements  Parcelable ,IMTOPDataObject {
        //返回的字符串
        public String data ;


        public IVShareData(Parcel in) {
            // Reads the one string slot that writeToParcel writes, so reads and writes stay in the
            // same order and count.
            data = in.readString();
        }

        public IVShareData() {
        }

        public static final Creator<IVShareData> CREATOR = new Creator<IVShareData>() {
            @Override
            public IVShareData createFromParcel(Parcel in) {
                return new IVShareData(in);
            }

            @Override
            public IVShareData[] newArray(int size) {
                return new IVShareData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(data);
        }

    }

    public GetShareCountData(Parcel in) {
        // The nested class's loader lets the parcel resolve IVShareData, and a null parcelable in
        // the parcel leaves data null.
        data = in.readParcelable(IVShareData.class.getClassLoader());
    }

    public static final Creator<GetShareCountData> CREATOR = new Creator<GetShareCountData>() {
        @Override
        public GetShareCountData createFromParcel(Parcel in) {
            return new GetShareCountData(in);
        }

        @Override
        public GetShareCountData[] newArray(int size) {
            return new GetShareCountData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
