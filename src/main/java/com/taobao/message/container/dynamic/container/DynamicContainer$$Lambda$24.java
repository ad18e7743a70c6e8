/*
 * Packages a DynamicContainer, a RuntimeContext, a long, an AtomicInteger and an int into a
 * Runnable. Its run passes all five, in that order, to DynamicContainer._lambda$null$24. The
 * AtomicInteger is the caller's own object, so any change that method makes to it is seen by every
 * other holder of the same counter, across threads. The static $ipChange hook, when set, replaces
 * both the factory and run.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.RuntimeContext;

import java.util.concurrent.atomic.AtomicInteger;

public final class DynamicContainer$$Lambda$24 implements Runnable {

    public static transient volatile IpChange $ipChange;
    private final DynamicContainer arg$1;
    private final RuntimeContext arg$2;
    private final long arg$3;
    /**
     * This field is shared by reference with the creator, not copied.
     */
    private final AtomicInteger arg$4;
    private final int arg$5;

    private DynamicContainer$$Lambda$24(DynamicContainer dynamicContainer, RuntimeContext runtimeContext, long j, AtomicInteger atomicInteger, int i) {
        this.arg$1 = dynamicContainer;
        this.arg$2 = runtimeContext;
        this.arg$3 = j;
        this.arg$4 = atomicInteger;
        this.arg$5 = i;
    }

    public static Runnable lambdaFactory$(DynamicContainer dynamicContainer, RuntimeContext runtimeContext, long j, AtomicInteger atomicInteger, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The primitive long and int are boxed into a Long and an Integer because the hook
            // takes its arguments as an Object array.
            return (Runnable) ipChange.ipc$dispatch("lambdaFactory$.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;Lcom/taobao/message/container/common/component/RuntimeContext;JLjava/util/concurrent/atomic/AtomicInteger;I)Ljava/lang/Runnable;", new Object[]{dynamicContainer, runtimeContext, new Long(j), atomicInteger, new Integer(i)});
        }
        return new DynamicContainer$$Lambda$24(dynamicContainer, runtimeContext, j, atomicInteger, i);
    }

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        // run takes no arguments, so everything this call needs comes from the five captured
        // fields.
        DynamicContainer._lambda$null$24(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5);
    }
}
