/*
 * Holds a list of banner items on top of the fields that TypedObject parcels, and is tagged with
 * dataType 1012 when built empty. Serialization is layered: writeToParcel writes the superclass
 * fields first and then bannerList, and the Parcel constructor reads them in that same order
 * through super(parcel). Each Parcelable method hands off to the static $ipChange hook when one is
 * set. ipc$super and super$writeToParcel give that hook a way to reach TypedObject.writeToParcel.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class AdLayerBannerDataObj extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerBannerDataObj> CREATOR = new Parcelable.Creator<AdLayerBannerDataObj>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerBannerDataObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerDataObj(parcel) : (AdLayerBannerDataObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerBannerDataObj;", new Object[]{this, parcel});
        }

        public AdLayerBannerDataObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerDataObj[i] : (AdLayerBannerDataObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerBannerDataObj;", new Object[]{this, new Integer(i)});
        }
    };
    public ArrayList<AdLayerBannerItem> bannerList;

    /**
     * Returns 0 because no file descriptors are written, unless the hook supplies another value.
     */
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
            // Superclass data goes first, and the Parcel constructor reads it back with
            // super(parcel) before bannerList. Swapping these lines would misalign every later
            // read.
            super.writeToParcel(parcel, i);
            parcel.writeList(this.bannerList);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public AdLayerBannerDataObj() {
        // Only the no-arg constructor assigns the tag; the Parcel constructor does not set
        // dataType here.
        this.dataType = 1012;
    }

    public AdLayerBannerDataObj(Parcel parcel) {
        super(parcel);
        // Elements are AdLayerBannerItem Parcelables, rebuilt through their CREATOR with this
        // class loader; a list written as null comes back null.
        this.bannerList = parcel.readArrayList(AdLayerBannerDataObj.class.getClassLoader());
    }

    // Lets patched code reach the superclass implementation by method signature.
    public static Object ipc$super(AdLayerBannerDataObj adLayerBannerDataObj, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is accepted, and it routes to super$writeToParcel with
            // args[0] as the Parcel and args[1] as the flags. Any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerBannerDataObj"));
            }
            adLayerBannerDataObj.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            // Every failure, including the InstantReloadException above, leaves through rethrow$
            // as the same throwable rather than wrapped.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast to T lets checked throwables pass without a throws clause; the
        // RuntimeException return type only allows callers to write throw rethrow$(...).
        throw (T) throwable;
    }

    private void super$writeToParcel(Parcel parcel, int i) {
        // Private bridge so the static ipc$super can run the superclass body, which this class's
        // own override would otherwise shadow.
        super.writeToParcel(parcel, i);
    }
}
