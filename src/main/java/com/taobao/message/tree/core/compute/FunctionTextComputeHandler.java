/*
 * Supplies "" as the text result of the function-based handler when no node is given, the strategy
 * JSON fails to parse, or the function call throws. Otherwise the base handle() returns whatever
 * the registered function produces.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class FunctionTextComputeHandler extends BaseFunctionComputeHandler<String> {
    public static transient volatile IpChange $ipChange;

    public FunctionTextComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public String getDefault() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getDefault.()Ljava/lang/String;", new Object[]{this});
        }
        // Empty rather than null, so the skipped and failed paths of handle() still return a
        // non-null String.
        return "";
    }

    /**
     * Handles no method names and so always throws InstantReloadException.
     */
    public static Object ipc$super(FunctionTextComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/FunctionTextComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
