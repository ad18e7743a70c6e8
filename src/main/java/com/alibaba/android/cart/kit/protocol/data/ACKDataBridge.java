/*
 * Static, process-wide registry mapping names to IACKDataSource objects: sources are registered
 * with addSource, fetched whole with getSource, or queried for one key with get. When the static
 * $ipChange hook is set, each method passes its arguments to ipc$dispatch and returns that result
 * instead of running its own body.
 */
package com.alibaba.android.cart.kit.protocol.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ACKDataBridge {
    public static transient volatile IpChange $ipChange;

    public static final String KEY_SPM_DATA_SOURCE = "spm_data_source";
    public static final String KEY_SPM_DATA_SOURCE_SPMA = "spm_data_source_spma";
    public static final String KEY_SPM_DATA_SOURCE_SPMB = "spm_data_source_spmb";

    private static Map<String, IACKDataSource> sDataSource = new HashMap<>();

    /**
     * A null source is ignored, so it cannot clear an entry; registering under an existing name
     * replaces the earlier source.
     */
    public static void addSource(String name, @Nullable IACKDataSource source) {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("addSource.(Ljava/lang/String;Lcom/alibaba/android/cart/kit/protocol/data/IACKDataSource;)V", new Object[]{name, source}); return; }
        if (source != null) {
            sDataSource.put(name, source);
        }
    }

    public static @Nullable <V> V getSource(String name) {
        IpChange change = $ipChange;
        if (change != null) { return (V) change.ipc$dispatch("getSource.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{name}); }
        if (sDataSource != null) {
            return (V) sDataSource.get(name);
        }
        return null;
    }

    /**
     * Falls back to defValue both when no source has that name and when the source returns null
     * for key; the cast to V is unchecked, so a wrong type only fails where the caller uses the
     * result.
     */
    public static @Nullable <V> V get(@NonNull String name, @NonNull String key, V defValue) {
        IpChange change = $ipChange;
        if (change != null) { return (V) change.ipc$dispatch("get.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{name, key, defValue}); }
        IACKDataSource source = sDataSource.get(name);
        if (source == null) {
            return defValue;
        }
        Object ret = source.get(key);
        if (ret == null) {
            return defValue;
        }
        return (V) ret;
    }

}
