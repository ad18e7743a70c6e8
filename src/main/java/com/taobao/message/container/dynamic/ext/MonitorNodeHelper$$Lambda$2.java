/*
 * Adapts a captured List into a JAVA8.Consumer: each accepted component is passed with that list
 * to MonitorNodeHelper._lambda$null$16, which appends it only if it is an AbsComponent. When
 * $ipChange holds an IpChange, the factory and accept forward their arguments to ipc$dispatch
 * instead of running their own bodies.
 */
package com.taobao.message.container.dynamic.ext;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.JAVA8;

import java.util.List;

public final class MonitorNodeHelper$$Lambda$2 implements JAVA8.Consumer {
    public static transient volatile IpChange $ipChange;
    private final List list;

    private MonitorNodeHelper$$Lambda$2(List list) {
        this.list = list;
    }

    public static JAVA8.Consumer lambdaFactory$(List list) {
        if (!($ipChange instanceof IpChange)) {
            return new MonitorNodeHelper$$Lambda$2(list);
        }
        return (JAVA8.Consumer) $ipChange.ipc$dispatch("lambdaFactory$.(Ljava/util/List;)Lcom/taobao/message/container/common/custom/appfrm/JAVA8$Consumer;", new Object[]{list});
    }

    @Override
    public void accept(Object component) {
        if (!($ipChange instanceof IpChange)) {
            // The cast throws ClassCastException for a non-null value that is not an
            // IComponentized.
            MonitorNodeHelper._lambda$null$16(this.list, (IComponentized) component);
        } else {
            $ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, component});
        }
    }
}
