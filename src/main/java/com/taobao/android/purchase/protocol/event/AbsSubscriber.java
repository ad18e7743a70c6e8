/*
 * Default subscriber for purchase events: handling only records the event through
 * ProfileWrapper.commitEvent and returns null, and delivery is asked for on the main thread;
 * subclasses override either method to change that.
 */
package com.taobao.android.purchase.protocol.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

public abstract class AbsSubscriber implements EventSubscriber<PurchaseEvent> {

  public static transient volatile IpChange $ipChange;

    /**
     * 处理交互事件，默认仅提交事件记录并返回null
     */
    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // A non-null $ipChange takes over the call through ipc$dispatch with the method's
        // signature string and arguments, skipping the body; a null field fails instanceof, so the
        // default below runs.
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            return (EventResult) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        ProfileWrapper.commitEvent(event, null);
        return null;
    }

    /**
     * 返回期望运行的线程，默认为主线程
     */
    @Override
    public ThreadMode getThreadMode() {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            return (ThreadMode) ipChange.ipc$dispatch("getThreadMode.()Lcom/taobao/android/trade/event/ThreadMode;", new Object[]{this});
        }
        return ThreadMode.MainThread;
    }
}
