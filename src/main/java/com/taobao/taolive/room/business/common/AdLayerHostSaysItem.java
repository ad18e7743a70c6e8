/*
 * Holds one host-says entry: a timestamp string, text, an optional list of image URLs, and two
 * one-byte flags for first and last position, on top of the TypedObject fields. writeToParcel
 * writes the superclass fields and then these five values in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. New instances are tagged with dataType 1015.
 * Each Parcelable method defers to the static $ipChange hook when one is set, and ipc$super and
 * super$writeToParcel let that hook reach TypedObject.writeToParcel.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class AdLayerHostSaysItem extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<AdLayerHostSaysItem> CREATOR = new Parcelable.Creator<AdLayerHostSaysItem>() {
        public static transient volatile IpChange $ipChange;

        public AdLayerHostSaysItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysItem(parcel) : (AdLayerHostSaysItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysItem;", new Object[]{this, parcel});
        }

        public AdLayerHostSaysItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysItem[i] : (AdLayerHostSaysItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysItem;", new Object[]{this, new Integer(i)});
        }
    };
    public ArrayList<String> imgUrlList;
    /**
     * Boxed flags start at 0 and must stay non-null, because writeToParcel unboxes them with
     * byteValue. One byte each goes on the wire.
     */
    public Byte mFirstItemFlg = 0;
    public Byte mLstItemFlg = 0;
    /**
     * New instances default to empty strings; the Parcel constructor replaces these with what was
     * read, which can be null.
     */
    public String timestamp = "";
    public String txtInfo = "";

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Superclass fields come first because the constructor's super(parcel) consumes them
            // before timestamp.
            super.writeToParcel(parcel, i);
            parcel.writeString(this.timestamp);
            parcel.writeString(this.txtInfo);
            parcel.writeList(this.imgUrlList);
            // The last-item flag is written before the first-item flag, and the constructor reads
            // them in that same order. Swapping only one side would exchange the two flags.
            parcel.writeByte(this.mLstItemFlg.byteValue());
            parcel.writeByte(this.mFirstItemFlg.byteValue());
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public AdLayerHostSaysItem() {
        this.imgUrlList = null;
        this.dataType = 1015;
    }

    /**
     * Field initializers have already run by this point, so every field read below overwrites a
     * default.
     */
    public AdLayerHostSaysItem(Parcel parcel) {
        super(parcel);
        this.imgUrlList = null;
        this.timestamp = parcel.readString();
        this.txtInfo = parcel.readString();
        // Elements are read as Strings; a list written as null comes back null.
        this.imgUrlList = parcel.readArrayList(String.class.getClassLoader());
        this.mLstItemFlg = Byte.valueOf(parcel.readByte());
        this.mFirstItemFlg = Byte.valueOf(parcel.readByte());
    }

    // Lets patched code reach the superclass implementation by method signature.
    public static Object ipc$super(AdLayerHostSaysItem adLayerHostSaysItem, String methodName, Object... args) {
        try {
            // Exactly one method-name hash is accepted, and it routes to super$writeToParcel with
            // args[0] as the Parcel and args[1] as the flags. Any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysItem"));
            }
            adLayerHostSaysItem.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable throwable) {
            // Every failure is rethrown unchanged through rethrow$.
            throw rethrow$(throwable);
        }
    }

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
