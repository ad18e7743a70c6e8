/*
 * Binds a DynamicContainer, a protocol name and a timestamp into an RxJava Consumer. Each value it
 * accepts is cast to IComponentized and passed, with the three bound values, to
 * DynamicContainer._lambda$getComponent$27. A non-null static $ipChange takes over both the
 * factory and accept.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.IComponentized;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$10 implements Consumer {

    public static transient volatile IpChange $ipChange;
    private final DynamicContainer arg$1;
    private final String arg$2;
    private final long arg$3;

    private DynamicContainer$$Lambda$10(DynamicContainer dynamicContainer, String protocolName, long timeStamp) {
        this.arg$1 = dynamicContainer;
        this.arg$2 = protocolName;
        this.arg$3 = timeStamp;
    }

    public static Consumer lambdaFactory$(DynamicContainer dynamicContainer, String protocolName, long timeStamp) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook receives its arguments as an Object array, so the long timestamp is boxed
            // into a Long here.
            return (Consumer) ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;Ljava/lang/String;J)Lio/reactivex/functions/Consumer;", new Object[]{dynamicContainer, protocolName, new Long(timeStamp)});
        }
        return new DynamicContainer$$Lambda$10(dynamicContainer, protocolName, timeStamp);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object layer) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, layer});
            return;
        }
        // Arguments go in the order container, protocol name, timestamp, then the layer. A value
        // that is not IComponentized throws ClassCastException on the cast.
        DynamicContainer._lambda$getComponent$27(this.arg$1, this.arg$2, this.arg$3, (IComponentized) layer);
    }
}
