/*
 * A TypedObject with no fields of its own, tagged with dataType 1014 when built empty. Its Parcel
 * form is exactly what TypedObject writes, so writeToParcel and the Parcel constructor only
 * delegate to the superclass. Each Parcelable method defers to the static $ipChange hook when one
 * is set. ipc$super and super$writeToParcel let that hook reach TypedObject.writeToParcel.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AdLayerHostSaysNoneObj extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerHostSaysNoneObj> CREATOR = new Parcelable.Creator<AdLayerHostSaysNoneObj>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerHostSaysNoneObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysNoneObj(parcel) : (AdLayerHostSaysNoneObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysNoneObj;", new Object[]{this, parcel});
        }

        public AdLayerHostSaysNoneObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysNoneObj[i] : (AdLayerHostSaysNoneObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysNoneObj;", new Object[]{this, new Integer(i)});
        }
    };

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing follows the superclass data, so any added field must be read after
            // super(parcel) in the same position.
            super.writeToParcel(parcel, i);
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
        }
    }

    public AdLayerHostSaysNoneObj() {
        // The Parcel constructor does not assign this value; only new empty instances get 1014
        // here.
        this.dataType = 1014;
    }

    public AdLayerHostSaysNoneObj(Parcel parcel) {
        super(parcel);
    }

    // Lets patched code reach the superclass implementation by method signature.
    public static Object ipc$super(AdLayerHostSaysNoneObj adLayerHostSaysNoneObj, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is accepted, and it routes to super$writeToParcel with
            // args[0] as the Parcel and args[1] as the flags. Any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysNoneObj"));
            }
            adLayerHostSaysNoneObj.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            // Every failure is rethrown unchanged through rethrow$.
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
        // would otherwise shadow.
        super.writeToParcel(parcel, i);
    }
}
