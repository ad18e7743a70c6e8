/*
 * Holds a DynamicContainer and a protocol name and acts as an RxJava Consumer of errors. Each
 * accepted Throwable is handed, with both values, to DynamicContainer._lambda$getComponent$30.
 * When $ipChange is non-null, the factory and accept delegate to it and skip their own work.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

public final class DynamicContainer$$Lambda$13 implements Consumer {

    public static transient volatile IpChange $ipChange;
    private final DynamicContainer arg$1;
    private final String arg$2;

    private DynamicContainer$$Lambda$13(DynamicContainer dynamicContainer, String protocolName) {
        this.arg$1 = dynamicContainer;
        this.arg$2 = protocolName;
    }

    public static Consumer lambdaFactory$(DynamicContainer dynamicContainer, String protocolName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The dispatch key pairs the method name with its JVM descriptor, which lets the hook
            // tell which method is being routed.
            return (Consumer) ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;Ljava/lang/String;)Lio/reactivex/functions/Consumer;", new Object[]{dynamicContainer, protocolName});
        }
        return new DynamicContainer$$Lambda$13(dynamicContainer, protocolName);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, throwable});
            return;
        }
        // Casting to Throwable means any other emitted type fails with ClassCastException.
        DynamicContainer._lambda$getComponent$30(this.arg$1, this.arg$2, (Throwable) throwable);
    }
}
