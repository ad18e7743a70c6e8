/*
 * Holds one experiment record (id, release id, namespace, key and an EVOExperimentConditions
 * object) and makes it Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order: two longs, two strings, then the nested conditions parcelable. CREATOR rebuilds
 * instances through that constructor and returns null after a warning log if reading throws.
 * writeToParcel logs and stops on error instead of throwing. The getters return stored fields
 * directly, and every method forwards to ipc$dispatch when $ipChange is set.
 */
package com.alibaba.evo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class EVOExperiment implements Parcelable {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "EVOExperiment";

    private long id;
    private long releaseId;
    private String namespace;
    private String key;
    /**
     * Stored by reference, and getConditions returns the same object, so changes made by callers
     * are seen by writeToParcel.
     */
    private EVOExperimentConditions conditions;

    public long getId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.id;
        }
        return ((Number) ipChange.ipc$dispatch("getId.()J", new Object[]{this})).longValue();
    }

    public long getReleaseId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.releaseId;
        }
        return ((Number) ipChange.ipc$dispatch("getReleaseId.()J", new Object[]{this})).longValue();
    }

    public String getNamespace() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.namespace;
        }
        return (String) ipChange.ipc$dispatch("getNamespace.()Ljava/lang/String;", new Object[]{this});
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.key;
        }
        return (String) ipChange.ipc$dispatch("getKey.()Ljava/lang/String;", new Object[]{this});
    }

    public EVOExperimentConditions getConditions() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.conditions;
        }
        return (EVOExperimentConditions) ipChange.ipc$dispatch("getConditions.()Lcom/alibaba/evo/EVOExperimentConditions;", new Object[]{this});
    }

    public EVOExperiment(long id, long releaseId, String namespace, String key, EVOExperimentConditions conditions) {
        this.id = id;
        this.releaseId = releaseId;
        this.namespace = namespace;
        this.key = key;
        this.conditions = conditions;
    }

    /**
     * Field order must match writeToParcel exactly. For example, swapping the two readString calls
     * would load the key into namespace.
     */
    public EVOExperiment(Parcel in) {
        this.id = in.readLong();
        this.releaseId = in.readLong();
        this.namespace = in.readString();
        this.key = in.readString();
        // Uses this class's loader to resolve EVOExperimentConditions. A null conditions written
        // by writeParcelable reads back as null.
        this.conditions = in.readParcelable(EVOExperiment.class.getClassLoader());
    }

    public static final Creator<EVOExperiment> CREATOR = new Creator<EVOExperiment>() {
        public static transient volatile IpChange $ipChange;

        public EVOExperiment createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Any failure while reading is logged and turned into a null result, so callers of
                // createFromParcel must handle null.
                try {
                    return new EVOExperiment(in);
                } catch (Throwable throwable) {
                    LogUtils.logW(TAG, throwable.getMessage(), throwable);
                    return null;
                }
            }
            return (EVOExperiment) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/alibaba/evo/EVOExperiment;", new Object[]{this, in});
        }

        public EVOExperiment[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Returns an array of nulls of the requested length. A negative size throws
                // NegativeArraySizeException.
                return new EVOExperiment[size];
            }
            return (EVOExperiment[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/alibaba/evo/EVOExperiment;", new Object[]{this, new Integer(size)});
        }
    };

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 declares that no file descriptors are flattened into the parcel.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An exception partway through leaves the fields written so far in dest, and the error
            // is only logged.
            try {
                dest.writeLong(this.id);
                dest.writeLong(this.releaseId);
                dest.writeString(this.namespace);
                dest.writeString(this.key);
                // flags are passed through, so the nested conditions are written with the same
                // flags as this object.
                dest.writeParcelable(this.conditions, flags);
            } catch (Throwable throwable) {
                LogUtils.logE(TAG, throwable.getMessage(), throwable);
            }
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
        }
    }
}
