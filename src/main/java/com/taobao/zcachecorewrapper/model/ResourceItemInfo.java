/*
 * A data holder of twelve public fields that travels between Android components as a Parcel.
 * writeToParcel writes every field in one fixed order, and the Parcel constructor reads them back
 * in that same order; CREATOR calls that constructor whenever a parcel is unpacked. Each
 * overriding method first checks its static $ipChange field, and when that field is set it passes
 * a signature string and its arguments to ipc$dispatch, returning that result instead of running
 * its own body.
 */
package com.taobao.zcachecorewrapper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class ResourceItemInfo implements Parcelable {
    /**
     * Static and null by default, so the local method bodies run unless something assigns a hook
     * here.
     */
    public static transient volatile IpChange $ipChange;
    public String appName;
    public int errCode;
    public String errMsg;
    public String filePath;
    public boolean isAppInstalled;
    public boolean isFirstVisit;
    public String md5;
    public double matchTime;
    public double readAppResTime;
    public long seq;
    public String trigger;
    public String url;

    /**
     * Parcel readers use this to rebuild instances; newArray returns an array of i null entries.
     */
    public static final Creator<ResourceItemInfo> CREATOR = new Creator<ResourceItemInfo>() {
        // Separate from the outer class's field, so it must be set on its own to redirect these
        // two methods.
        public static transient volatile IpChange $ipChange;

        public ResourceItemInfo createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ResourceItemInfo) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/zcachecorewrapper/model/ResourceItemInfo;", new Object[]{this, parcel});
            }
            return new ResourceItemInfo(parcel);
        }

        public ResourceItemInfo[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ResourceItemInfo[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/zcachecorewrapper/model/ResourceItemInfo;", new Object[]{this, new Integer(i)});
            }
            return new ResourceItemInfo[i];
        }
    };

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    public ResourceItemInfo() {
    }

    /**
     * Reads must match writeToParcel in order and type; a mismatch shifts every later value. No
     * $ipChange check is made here.
     */
    public ResourceItemInfo(Parcel parcel) {
        this.url = parcel.readString();
        this.appName = parcel.readString();
        this.seq = parcel.readLong();
        this.matchTime = parcel.readDouble();
        this.readAppResTime = parcel.readDouble();
        this.errCode = parcel.readInt();
        this.errMsg = parcel.readString();
        this.md5 = parcel.readString();
        this.filePath = parcel.readString();
        // Any nonzero byte reads back as true.
        this.isFirstVisit = parcel.readByte() != 0;
        this.isAppInstalled = parcel.readByte() != 0;
        this.trigger = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any new field must be read at the same position in the Parcel constructor.
            parcel.writeString(this.url);
            parcel.writeString(this.appName);
            parcel.writeLong(this.seq);
            parcel.writeDouble(this.matchTime);
            parcel.writeDouble(this.readAppResTime);
            parcel.writeInt(this.errCode);
            parcel.writeString(this.errMsg);
            parcel.writeString(this.md5);
            parcel.writeString(this.filePath);
            // Booleans are written as a single byte, 1 for true and 0 for false.
            parcel.writeByte(this.isFirstVisit ? (byte) 1 : 0);
            parcel.writeByte(this.isAppInstalled ? (byte) 1 : 0);
            parcel.writeString(this.trigger);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }
}
