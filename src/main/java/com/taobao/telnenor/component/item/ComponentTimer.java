/*
 * Keeps the base assembly but gives the assembled container the fixed resource id R.id.w7 through
 * getViewId.
 */
package com.taobao.telnenor.component.item;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 组件timer
 */
public class ComponentTimer extends CommonComponent {
    public transient static volatile IpChange $ipChange;

    /**
     * Always throws InstantReloadException for the requested name, like the other component
     * classes.
     */
    public static Object ipc$super(ComponentTimer timer, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/telnenor/component/item/ComponentTimer"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * notifyAssembleDone reads this; since it never returns -1 while $ipChange is unset, the
     * container always receives the id.
     */
    @Override
    public int getViewId() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getViewId.()I", new Object[]{this})).intValue();
        }
        return R.id.w7;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
