/*
 * Pairs a DynamicContainer with a ComponentInfo as an RxJava Consumer of errors. Each accepted
 * Throwable is passed, with both values, to DynamicContainer._lambda$getComponent$32. If the
 * static $ipChange hook is non-null, the factory returns whatever the hook returns, and accept
 * does nothing beyond dispatching to it.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.ComponentInfo;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$15 implements Consumer {

    public static transient volatile IpChange $ipChange;
    private final DynamicContainer arg$1;
    private final ComponentInfo arg$2;

    private DynamicContainer$$Lambda$15(DynamicContainer dynamicContainer, ComponentInfo componentInfo) {
        this.arg$1 = dynamicContainer;
        this.arg$2 = componentInfo;
    }

    public static Consumer lambdaFactory$(DynamicContainer dynamicContainer, ComponentInfo componentInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The key holds the method name and its JVM descriptor, so the hook can tell which
            // method is calling.
            return (Consumer) ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;Lcom/taobao/message/container/common/component/ComponentInfo;)Lio/reactivex/functions/Consumer;", new Object[]{dynamicContainer, componentInfo});
        }
        return new DynamicContainer$$Lambda$15(dynamicContainer, componentInfo);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object throwable) throws Exception {
        // The hook is read once into a local, so the null test and the dispatch use the same hook.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
            return;
        }
        // Values that are not Throwable fail the cast with ClassCastException.
        DynamicContainer._lambda$getComponent$32(this.arg$1, this.arg$2, (Throwable) throwable);
    }
}
