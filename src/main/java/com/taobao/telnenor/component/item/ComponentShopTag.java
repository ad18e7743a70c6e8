/*
 * Keeps every CommonComponent behavior unchanged and adds only ipc$super and its rethrow helper.
 */
package com.taobao.telnenor.component.item;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ComponentShopTag extends CommonComponent {
    public transient static volatile IpChange $ipChange;

    /**
     * Always throws InstantReloadException for the requested name, or the NullPointerException
     * from hashing a null name.
     */
    public static Object ipc$super(ComponentShopTag tag, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/telnenor/component/item/ComponentShopTag"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
