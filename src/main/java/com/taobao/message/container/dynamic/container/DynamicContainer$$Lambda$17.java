/*
 * Turns a target id into an RxJava Predicate over BubbleEvent. test casts each event and returns
 * whatever DynamicContainer._lambda$subscribeEvents$33 decides for that id and event. When the
 * static $ipChange hook is set, test instead returns the hook's Boolean result, unboxed.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.event.BubbleEvent;

import io.reactivex.functions.Predicate;

public final class DynamicContainer$$Lambda$17 implements Predicate {

    public static transient volatile IpChange $ipChange;
    private final String arg$1;

    private DynamicContainer$$Lambda$17(String targetId) {
        this.arg$1 = targetId;
    }

    public static Predicate lambdaFactory$(String targetId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Predicate) ipChange.ipc$dispatch("lambdaFactory$.(Ljava/lang/String;)Lio/reactivex/functions/Predicate;", new Object[]{targetId});
        }
        return new DynamicContainer$$Lambda$17(targetId);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object event) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook returns an Object, so the result is cast to Boolean and unboxed; a null
            // return would throw NullPointerException here.
            return ((Boolean) ipChange.ipc$dispatch("test.(Ljava/lang/Object;)Z", new Object[]{this, event})).booleanValue();
        }
        return DynamicContainer._lambda$subscribeEvents$33(this.arg$1, (BubbleEvent) event);
    }
}
