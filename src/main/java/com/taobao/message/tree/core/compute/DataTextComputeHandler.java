/*
 * Text variant of the data-map handler. The base handle() supplies the node's data map and the
 * strategy key, and this class reads the entry as a String. An empty string is the default.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class DataTextComputeHandler extends BaseDataComputeHandler<String> {
    public static transient volatile IpChange $ipChange;

    public DataTextComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public String getResult(Map data, String key) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getResult.(Ljava/util/Map;Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{this, data, key});
        }
        // No fallback is passed, so if ValueUtil yields null for a missing key, the base handle()
        // substitutes "" from getDefault().
        return ValueUtil.getString(data, key);
    }

    @Override
    public String getDefault() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getDefault.()Ljava/lang/String;", new Object[]{this});
        }
        // Empty rather than null, so handle() returns a non-null String whenever this default is
        // used.
        return "";
    }

    /**
     * Always throws InstantReloadException for any method name.
     */
    public static Object ipc$super(DataTextComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/DataTextComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
