/*
 * Holds performance metrics as an ordered string-to-string map. Its set method adds an entry and
 * returns the same map so calls can be chained. When a hot-patch handler is installed, set hands
 * the call to that handler instead.
 */
package com.taobao.android.tlog.protocol.model.reply.base;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;

/**
 * 性能信息对象
 */
public class PerformanceInfo extends LinkedHashMap<String, String> {

    public static transient volatile IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    /**
     * <p>添加元素</p>
     */
    public PerformanceInfo set(String key, String value) {
        // The handler is read once into a local, so the null check and the dispatch use the same
        // handler even if another thread replaces it meanwhile.
        IpChange change = PerformanceInfo.$ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (PerformanceInfo)change.ipc$dispatch("set.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/android/tlog/protocol/model/reply/base/PerformanceInfo;", new Object[]{this, key, value});
        }

        // A repeated key replaces its value but keeps its first insertion position, so iteration
        // order stays that of first insertion.
        this.put(key, value);
        return this;
    }

    /**
     * Super-call entry for the hot-patch runtime; no super method is dispatchable here.
     */
    public static Object ipc$super(PerformanceInfo instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/tlog/protocol/model/reply/base/PerformanceInfo"));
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
