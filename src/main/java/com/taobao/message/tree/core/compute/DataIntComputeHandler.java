/*
 * Numeric variant of the data-map handler. The base handle() passes in the node's data map and the
 * strategy key, and this class reads the entry as a Long. 0 serves both as the lookup fallback and
 * as the default.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class DataIntComputeHandler extends BaseDataComputeHandler<Long> {
    public static transient volatile IpChange $ipChange;

    public DataIntComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public Long getResult(Map data, String key) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Long) change.ipc$dispatch("getResult.(Ljava/util/Map;Ljava/lang/String;)Ljava/lang/Long;",
                    new Object[]{this, data, key});
        }
        // 0L is passed to ValueUtil as the fallback and matches getDefault(), so a lookup that
        // gives up still yields 0. Any non-null Long returned here overrides the default in
        // handle().
        return ValueUtil.getLong(data, key, 0L);
    }

    @Override
    public Long getDefault() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Long) change.ipc$dispatch("getDefault.()Ljava/lang/Long;", new Object[]{this});
        }
        // Returned when the node or its data map is absent.
        return 0l;
    }

    /**
     * Always throws InstantReloadException, since no method names are handled.
     */
    public static Object ipc$super(DataIntComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/DataIntComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
