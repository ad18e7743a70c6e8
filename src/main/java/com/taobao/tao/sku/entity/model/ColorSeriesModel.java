/*
 * Holds a color series name, its count and a selected flag, and carries them across Android
 * Parcels. writeToParcel writes the name, then the count, then the flag as the int 1 or 0, and the
 * Parcel constructor reads them back in that same order, so the two must change together. CREATOR
 * is what the platform calls to rebuild instances, and it goes through that constructor. Each
 * overridden method first reads the static $ipChange field and, when it is set, passes the call
 * and its arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.tao.sku.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class ColorSeriesModel implements Parcelable {
    public static transient volatile IpChange $ipChange;
    public int colorSeriesCount;
    public String colorSeriesName;
    public boolean isSelected;

    public ColorSeriesModel(String colorSeriesName, int colorSeriesCount) {
        this.colorSeriesName = colorSeriesName;
        this.colorSeriesCount = colorSeriesCount;
    }

    public ColorSeriesModel() {
    }

    public ColorSeriesModel(Parcel parcel) {
        this.colorSeriesName = parcel.readString();
        this.colorSeriesCount = parcel.readInt();
        // Any stored int other than 1 reads back as false; writeToParcel only ever writes 1 or 0
        // here.
        this.isSelected = parcel.readInt() == 1;
    }

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        } else {
            return 0;
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            parcel.writeString(this.colorSeriesName);
            parcel.writeInt(this.colorSeriesCount);
            // The boolean goes out as an int so that the constructor's readInt comparison can
            // restore it.
            parcel.writeInt(this.isSelected ? 1 : 0);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public static final Parcelable.Creator<ColorSeriesModel> CREATOR = new Parcelable.Creator<ColorSeriesModel>() {
        public static transient volatile IpChange $ipChange;

        // Returns an array of the requested length whose slots are all null, for the platform to
        // fill.
        public ColorSeriesModel[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new ColorSeriesModel[i];
            }
            return (ColorSeriesModel[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/tao/sku/entity/model/ColorSeriesModel;", new Object[]{this, new Integer(i)});
        }

        public ColorSeriesModel createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new ColorSeriesModel(parcel);
            }
            return (ColorSeriesModel) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/tao/sku/entity/model/ColorSeriesModel;", new Object[]{this, parcel});
        }
    };
}
