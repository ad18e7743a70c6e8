/*
 * Holds one banner's four text fields and moves them through an Android Parcel. writeToParcel
 * writes title, subTitle, picUrl and adUrl in that order, and the Parcel constructor reads them
 * back in the same order. A field added to one must be added at the same position in the other. As
 * in the sibling types, each Parcelable method defers to the static $ipChange hook when it is set.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class AdLayerBannerItem implements Parcelable, INetDataObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerBannerItem> CREATOR = new Parcelable.Creator<AdLayerBannerItem>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerBannerItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerItem(parcel) : (AdLayerBannerItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerBannerItem;", new Object[]{this, parcel});
        }

        public AdLayerBannerItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerItem[i] : (AdLayerBannerItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerBannerItem;", new Object[]{this, new Integer(i)});
        }
    };
    /**
     * Any of these may be null; Parcel stores a null string and readString returns null for it.
     */
    public String adUrl;
    public String picUrl;
    public String subTitle;
    public String title;

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This order is the wire format. Because all four values are strings, reading subTitle
            // before title in the constructor would swap their values without any error.
            parcel.writeString(this.title);
            parcel.writeString(this.subTitle);
            parcel.writeString(this.picUrl);
            parcel.writeString(this.adUrl);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public AdLayerBannerItem() {
    }

    /**
     * Has no superclass state to read, so the first string in the Parcel is always title.
     */
    public AdLayerBannerItem(Parcel parcel) {
        this.title = parcel.readString();
        this.subTitle = parcel.readString();
        this.picUrl = parcel.readString();
        this.adUrl = parcel.readString();
    }
}
