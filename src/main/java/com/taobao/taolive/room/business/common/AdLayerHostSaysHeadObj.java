/*
 * A TypedObject with no fields of its own, tagged with dataType 1013 when built empty. Its Parcel
 * form is exactly what TypedObject writes, so writeToParcel and the Parcel constructor only
 * delegate to the superclass. As in its siblings, each Parcelable method defers to the static
 * $ipChange hook when one is set. ipc$super and super$writeToParcel let that hook reach
 * TypedObject.writeToParcel.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AdLayerHostSaysHeadObj extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerHostSaysHeadObj> CREATOR = new Parcelable.Creator<AdLayerHostSaysHeadObj>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerHostSaysHeadObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysHeadObj(parcel) : (AdLayerHostSaysHeadObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj;", new Object[]{this, parcel});
        }

        public AdLayerHostSaysHeadObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysHeadObj[i] : (AdLayerHostSaysHeadObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj;", new Object[]{this, new Integer(i)});
        }
    };

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing follows the superclass data, so adding a field here also requires reading it
            // after super(parcel) in the constructor.
            super.writeToParcel(parcel, i);
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
        }
    }

    public AdLayerHostSaysHeadObj() {
        // The Parcel constructor does not assign this value; only new empty instances get 1013
        // here.
        this.dataType = 1013;
    }

    public AdLayerHostSaysHeadObj(Parcel parcel) {
        super(parcel);
    }

    // Lets patched code reach the superclass implementation by method signature.
    public static Object ipc$super(AdLayerHostSaysHeadObj adLayerHostSaysHeadObj, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is accepted, and it routes to super$writeToParcel with
            // args[0] as the Parcel and args[1] as the flags. Any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj"));
            }
            adLayerHostSaysHeadObj.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            // Every failure is rethrown unchanged through rethrow$ rather than wrapped.
            throw rethrow$(throwable);
        }
    }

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

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to T lets checked throwables pass without a throws clause.
        throw (T) throwable;
    }

    private void super$writeToParcel(Parcel parcel, int i) {
        // Private bridge so the static ipc$super can run the superclass body, which the override
        // above would otherwise shadow.
        super.writeToParcel(parcel, i);
    }
}
