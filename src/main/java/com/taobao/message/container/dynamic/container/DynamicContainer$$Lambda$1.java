/*
 * Wraps a DynamicContainer as an RxJava Consumer that hands each received value, cast to
 * PageLifecycle, to the container's handleLifecycleEvent. When the static $ipChange hook is set,
 * both the factory and accept route their call to it and skip their own body.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$1 implements Consumer {

    public static transient volatile IpChange $ipChange;
    private final DynamicContainer arg$1;

    private DynamicContainer$$Lambda$1(DynamicContainer dynamicContainer) {
        this.arg$1 = dynamicContainer;
    }

    public static Consumer lambdaFactory$(DynamicContainer dynamicContainer) {
        // Reading the volatile hook once into a local keeps the null check and the dispatch on the
        // same object, even if another thread replaces the field in between.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Consumer) ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;)Lio/reactivex/functions/Consumer;", new Object[]{dynamicContainer});
        }
        return new DynamicContainer$$Lambda$1(dynamicContainer);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object lifecycle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, lifecycle});
            return;
        }
        // Any value that is not a PageLifecycle makes this cast throw ClassCastException.
        this.arg$1.handleLifecycleEvent((PageLifecycle) lifecycle);
    }
}
