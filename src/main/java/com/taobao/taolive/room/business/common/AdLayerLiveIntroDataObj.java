/*
 * Parcelable blackboard item that holds one text. The parent class writes dataType first and this
 * class appends data; the parcel constructor reads them back in that same order.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The room's introduction text in the blackboard list. The no-arg constructor sets dataType 1011.
 */
public class AdLayerLiveIntroDataObj extends TypedObject {
    public static final Parcelable.Creator<AdLayerLiveIntroDataObj> CREATOR = new Parcelable.Creator<AdLayerLiveIntroDataObj>() {
        public AdLayerLiveIntroDataObj createFromParcel(Parcel parcel) {
            return new AdLayerLiveIntroDataObj(parcel);
        }

        public AdLayerLiveIntroDataObj[] newArray(int i) {
            return new AdLayerLiveIntroDataObj[i];
        }
    };
    public String data;

    /**
     * Only this constructor fixes dataType; the parcel constructor keeps whatever value was
     * written.
     */
    public AdLayerLiveIntroDataObj() {
        this.dataType = 1011;
    }

    /**
     * super must run first so that dataType is read before data, matching writeToParcel.
     */
    public AdLayerLiveIntroDataObj(Parcel parcel) {
        super(parcel);
        this.data = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.data);
    }
}
