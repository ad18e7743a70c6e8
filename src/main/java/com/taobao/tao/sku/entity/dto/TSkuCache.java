/*
 * Adds a public string map, extra, to the SkuCache from com.taobao.tao.newsku and adds no
 * behaviour. Its ipc$super matches no method name, so any call ends in an exception that names the
 * requested method.
 */
package com.taobao.tao.sku.entity.dto;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.newsku.SkuCache;

import java.util.Map;

/**
 * Sku数据cache
 */
public class TSkuCache extends SkuCache {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public Map<String, String> extra;

    // Instant Run 的父类方法分发入口，未找到对应方法时抛出异常
    public static Object ipc$super(TSkuCache cache, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/entity/dto/TSkuCache"));
        } catch (Throwable throwable) {
            // rethrow$ rethrows the caught exception unchanged, so callers see the
            // InstantReloadException itself rather than a wrapper.
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
