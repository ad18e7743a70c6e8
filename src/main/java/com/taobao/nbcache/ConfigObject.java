/*
 * Holds four write-time settings and carries them across a Parcel, where writeToParcel and the
 * Parcel constructor must keep the same field order. Every method except the constructors first
 * reads a static $ipChange field and, when it is set, passes its arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
package com.taobao.nbcache;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Write-time configuration: block size and compression, encryption and removal flags.
 */
public class ConfigObject implements Parcelable {
    /**
     * When non-null, writeToParcel and describeContents route through it; the Creator below checks
     * its own separate field of the same name.
     */
    public static transient volatile IpChange $ipChange;

    public int blockSize = 2;

    public boolean isCompress = true;

    public boolean isEncrypt = true;

    public boolean isRemovable = true;

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<ConfigObject> CREATOR = new Creator<ConfigObject>() {
        public static transient volatile IpChange $ipChange;

        public ConfigObject createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (ConfigObject) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/nbcache/ConfigObject;", new Object[]{this, in});
            }
            return new ConfigObject(in);
        }

        public ConfigObject[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                // The size is boxed into an Integer because ipc$dispatch takes an Object array.
                return (ConfigObject[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/nbcache/ConfigObject;", new Object[]{this, new Integer(size)});
            }
            return new ConfigObject[size];
        }
    };

    public ConfigObject() {
    }

    /**
     * Restores the fields in the order written by writeToParcel.
     * @param in
     */
    public ConfigObject(Parcel in) {
        blockSize = in.readInt();
        // Any nonzero byte reads as true, though writeToParcel only writes 0 or 1.
        isCompress = (0 == in.readByte() ? false : true);
        isEncrypt = (0 == in.readByte() ? false : true);
        isRemovable = (0 == in.readByte() ? false : true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // This order is the wire format, an int then three bytes; a new field must be appended
        // here and in the Parcel constructor alike.
        dest.writeInt(blockSize);
        dest.writeByte((byte) (isCompress ? 1 : 0));
        dest.writeByte((byte) (isEncrypt ? 1 : 0));
        dest.writeByte((byte) (isRemovable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }
}
