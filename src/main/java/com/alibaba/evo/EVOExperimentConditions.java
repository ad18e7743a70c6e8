/*
 * Wraps a list of EVOExperimentCondition entries and makes it Parcelable, so an EVOExperiment can
 * carry it as a nested parcelable. The list is written with writeList and read back with
 * readArrayList using this class's loader. CREATOR returns null with a warning log if reading
 * throws, and writeToParcel logs write errors instead of throwing them. Each method forwards to
 * ipc$dispatch when $ipChange is set.
 */
package com.alibaba.evo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

@Keep
public class EVOExperimentConditions implements Parcelable {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "EVOExperimentCondition";
    /**
     * Held by reference, and getConditions returns the same list, so edits by callers change what
     * writeToParcel later writes.
     */
    private ArrayList<EVOExperimentCondition> conditions;

    public ArrayList<EVOExperimentCondition> getConditions() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.conditions;
        }
        return (ArrayList) ipChange.ipc$dispatch("getConditions.()Ljava/util/ArrayList;", new Object[]{this});
    }

    public EVOExperimentConditions(ArrayList<EVOExperimentCondition> conditions) {
        this.conditions = conditions;
    }

    public EVOExperimentConditions(Parcel in) {
        // readArrayList needs a loader that can see EVOExperimentCondition, so this class's loader
        // is passed. A null list written by writeList reads back as null.
        this.conditions = in.readArrayList(EVOExperimentConditions.class.getClassLoader());
    }

    public static final Creator<EVOExperimentConditions> CREATOR = new Creator<EVOExperimentConditions>() {
        public static transient volatile IpChange $ipChange;

        public EVOExperimentConditions createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                try {
                    // Read errors become a null result after logging, so a nested read through
                    // readParcelable receives null conditions.
                    return new EVOExperimentConditions(in);
                } catch (Throwable throwable) {
                    LogUtils.logW(TAG, throwable.getMessage(), throwable);
                    return null;
                }
            }
            return (EVOExperimentConditions) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/alibaba/evo/EVOExperimentConditions;", new Object[]{this, in});
        }

        public EVOExperimentConditions[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Returns an array of nulls of the requested length. A negative size throws
                // NegativeArraySizeException.
                return new EVOExperimentConditions[size];
            }
            return (EVOExperimentConditions[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/alibaba/evo/EVOExperimentConditions;", new Object[]{this, new Integer(size)});
        }
    };

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Each element goes through Parcel's generic value writer, so elements must be
                // types it supports. Otherwise the exception is logged and dest is left partly
                // written.
                dest.writeList(this.conditions);
            } catch (Throwable throwable) {
                LogUtils.logE(TAG, throwable.getMessage(), throwable);
            }
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
        }
    }
}
