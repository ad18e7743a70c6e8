/*
 * Supplies 0 as the Long result of the function-based handler when no node is given, the strategy
 * JSON fails to parse, or the function call throws. Otherwise the base handle() returns whatever
 * the registered function produces.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class FunctionIntComputeHandler extends BaseFunctionComputeHandler<Long> {
    public static transient volatile IpChange $ipChange;

    public FunctionIntComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public Long getDefault() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Long) change.ipc$dispatch("getDefault.()Ljava/lang/Long;", new Object[]{this});
        }
        // Long literal 0l; this is the value handle() starts from before any function runs.
        return 0l;
    }

    /**
     * Handles no method names and so always throws InstantReloadException.
     */
    public static Object ipc$super(FunctionIntComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/FunctionIntComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
