/*
 * Holds one name string and writes it to, or reads it from, an Android Parcel as a single string;
 * subclasses call these methods first, so the name always leads their parcel layout. Each method
 * first reads the static $ipChange field, and when it holds an IpChange it forwards the call
 * through ipc$dispatch with a signature string and the arguments, returning that result instead of
 * running its own body.
 */
package com.taobao.aranger.core.wrapper;

import android.os.Parcel;

import com.android.alibaba.ip.runtime.IpChange;

public class BaseWrapper {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    private String mName;

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        this.mName = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // The name is written with no length or flag prefix, so readFromParcel must read it back
        // as the first value in the same position.
        dest.writeString(mName);
    }

    public void readFromParcel(Parcel in) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("readFromParcel.(Landroid/os/Parcel;)V", new Object[]{this, in});
            return;
        }
        mName = in.readString();
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
        return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }

        return mName;
    }
}
