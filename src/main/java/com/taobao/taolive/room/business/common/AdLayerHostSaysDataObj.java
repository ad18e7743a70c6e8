/*
 * Holds a list of host-says items on top of the fields that TypedObject parcels. writeToParcel
 * writes the superclass fields first and then hostSaysList, and the Parcel constructor reads them
 * in that order through super(parcel), so the two must stay in step. Each Parcelable method hands
 * off to the static $ipChange hook when one is set. ipc$super and super$writeToParcel let that
 * hook invoke TypedObject.writeToParcel.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class AdLayerHostSaysDataObj extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerHostSaysDataObj> CREATOR = new Parcelable.Creator<AdLayerHostSaysDataObj>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerHostSaysDataObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysDataObj(parcel) : (AdLayerHostSaysDataObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysDataObj;", new Object[]{this, parcel});
        }

        public AdLayerHostSaysDataObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysDataObj[i] : (AdLayerHostSaysDataObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysDataObj;", new Object[]{this, new Integer(i)});
        }
    };
    public ArrayList<AdLayerHostSaysItem> hostSaysList;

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
            // The superclass fields must precede the list, because the Parcel constructor's
            // super(parcel) consumes them first.
            super.writeToParcel(parcel, i);
            // Each element is a Parcelable AdLayerHostSaysItem, so writeList stores its class name
            // with its fields, and readArrayList rebuilds it through its CREATOR.
            parcel.writeList(this.hostSaysList);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public AdLayerHostSaysDataObj() {
    }

    public AdLayerHostSaysDataObj(Parcel parcel) {
        super(parcel);
        // Reads with this class's loader so the item subclass can be found. A null list on the
        // write side yields null here.
        this.hostSaysList = parcel.readArrayList(AdLayerHostSaysDataObj.class.getClassLoader());
    }

    // Lets patched code reach the superclass implementation by method signature.
    public static Object ipc$super(AdLayerHostSaysDataObj adLayerHostSaysDataObj, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is accepted, and it routes to super$writeToParcel with
            // args[0] as the Parcel and args[1] as the flags. Any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysDataObj"));
            }
            adLayerHostSaysDataObj.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            // Every failure leaves through rethrow$ unchanged, so the caller sees the original
            // exception type.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to T lets checked throwables pass without a throws clause; the declared return
        // type exists only so callers can write throw.
        throw (T) throwable;
    }

    private void super$writeToParcel(Parcel parcel, int i) {
        // Private bridge so the static ipc$super can run the superclass body, which this class's
        // override would otherwise shadow.
        super.writeToParcel(parcel, i);
    }
}
