/*
 * Wraps each trace package in a one-item stream that emits it at once or, when its context holds a
 * positive "delay", that many milliseconds later, so a reactive chain can splice it in.
 */
package com.taobao.message.container.common.event.processor.monitor.feature;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 收到事件之后过一段时间之后发送出去
 */
public class DelayFeature implements Function<TracePackage, ObservableSource<TracePackage>> {

    static transient public volatile IpChange $ipChange;

    @Override
    public ObservableSource<TracePackage> apply(TracePackage tp) throws Exception {
        IpChange change = $ipChange;
        if (change != null) {
            return (ObservableSource<TracePackage>) change.ipc$dispatch("apply.(Lcom/taobao/message/container/common/event/processor/monitor/TracePackage;)Lio/reactivex/ObservableSource;",new Object[]{this, tp});
        } else {
            // Both checks are needed: a missing context or key, or a delay of zero or less, falls
            // through to immediate emission. For example, delay 500 emits after 500 ms and delay 0
            // emits now.
            if (tp.getContext() != null && tp.getContext().containsKey("delay")) {
                long delay = ValueUtil.getLong(tp.getContext(), "delay");
                if (delay > 0) {
                    return Observable.just(tp).delay(delay, TimeUnit.MILLISECONDS);
                }
            }
        }
        return Observable.just(tp);
    }
}
