/*
 * Keeps storage details as an insertion-ordered string map. Entries are added through a chainable
 * set that returns the same map, unless an installed hot-patch handler takes the call.
 */
package com.taobao.android.tlog.protocol.model.reply.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;

public class StorageInfo extends LinkedHashMap<String, String> {

    public static transient volatile IpChange $ipChange;
    /**
     * A fixed value keeps serialized instances readable for as long as the class keeps this
     * number.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>添加元素</p>
     */
    public StorageInfo set(String key, String value) {
        IpChange change = StorageInfo.$ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (StorageInfo)change.ipc$dispatch("set.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/tlog/protocol/model/reply/base/StorageInfo;", new Object[]{this, key, value});
        }

        // A null key and a null value are both accepted, because LinkedHashMap permits them.
        this.put(key, value);
        // Returning this lets calls chain; for example, set(a, x).set(b, y) leaves two entries in
        // that order.
        return this;
    }

    /**
     * Super-call entry for the hot-patch runtime; no super method is dispatchable here.
     */
    public static Object ipc$super(StorageInfo instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/tlog/protocol/model/reply/base/StorageInfo"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
