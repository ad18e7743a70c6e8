package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * A list item of the live room that carries its kind in dataType, which picks the holder that
 * shows it. Subclasses write their own fields after this one.
 */
public class TypedObject implements Parcelable, INetDataObject {

    public int dataType;

    public TypedObject() {
    }

    public TypedObject(Parcel in) {
        this.dataType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
    }
}
