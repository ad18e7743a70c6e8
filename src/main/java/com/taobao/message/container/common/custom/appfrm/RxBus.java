/*
 * Process-wide event bus: every posted object goes into one PublishProcessor, and subscribers pick
 * out events by class. The instance is held in a nested holder class, so it is created on the
 * first instance() call.
 */
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    /**
     * The serialized wrapper lets post be called from several threads and still delivers onNext
     * one call at a time. A PublishProcessor keeps nothing, so events posted before a subscription
     * are lost.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    private RxBus(){}

    public static class SingletonHolder {
        public static RxBus instance = new RxBus();

        private SingletonHolder(){}
    }
    public static RxBus instance(){
        return SingletonHolder.instance;
    }
    /**
     * 发送数据
     */
    public void post(Object object) {
        bus.onNext(object);
    }

    /**
     * 类型判断，返回T的Flowable
     */
    public <T>Flowable<T> toFlowable(Class<T> tClass) {
        // ofType keeps instances of tClass, including subclasses, and casts them. A subscriber
        // that has not requested enough items gets MissingBackpressureException.
        return bus.ofType(tClass);
    }

    public <T> Disposable toDefaultFlowable(Class<T> eventType, Consumer<T> onNext) {
        // The returned Disposable has to be disposed to stop receiving events.
        return bus.ofType(eventType).subscribe(onNext);
    }
}
