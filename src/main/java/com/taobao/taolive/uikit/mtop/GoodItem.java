/*
 * Carries one product entry (image, title, price and link) both as an mtop data object and as an
 * Android Parcelable. writeToParcel writes the fields in the order image, title, price, link. The
 * Parcel constructor reads them back in that same order, and CREATOR uses it to rebuild items. The
 * two orders must stay in step: changing one side alone would read the price from a string slot
 * and shift every later field.
 */
package com.taobao.taolive.uikit.mtop;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodItem implements Parcelable, IMTOPDataObject {
    /**
     * Parcelable requires a public static field named CREATOR; the framework calls it to rebuild
     * single items and arrays of them.
     */
    public static final Parcelable.Creator<GoodItem> CREATOR = new Parcelable.Creator<GoodItem>() {
        public static transient volatile IpChange $ipChange;

        public GoodItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new GoodItem(parcel);
            }
            return (GoodItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/uikit/mtop/GoodItem;", new Object[]{this, parcel});
        }

        public GoodItem[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Returns an array of nulls of the requested size, for the caller to fill.
                return new GoodItem[size];
            }
            return (GoodItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/uikit/mtop/GoodItem;", new Object[]{this, new Integer(size)});
        }
    };
    public static transient volatile IpChange $ipChange;
    public String itemImg;
    public String itemTitle;
    public String itemUrl;
    public float price;

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Zero: the parcel carries no file descriptors.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    public GoodItem() {
    }

    /**
     * The read order must mirror writeToParcel: string, string, float, string.
     */
    public GoodItem(Parcel parcel) {
        this.itemImg = parcel.readString();
        this.itemTitle = parcel.readString();
        this.price = parcel.readFloat();
        this.itemUrl = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            parcel.writeString(this.itemImg);
            parcel.writeString(this.itemTitle);
            // Price is written as a float between two strings, so its slot is fixed at third
            // place.
            parcel.writeFloat(this.price);
            parcel.writeString(this.itemUrl);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(flags)});
    }
}
