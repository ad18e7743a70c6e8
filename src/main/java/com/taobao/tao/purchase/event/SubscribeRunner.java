/*
 * Registers the three purchase subscribers with the EventCenter that EventCenterCluster returns
 * for the given context. Address selection goes on event id 1008, the bridge on 1012 and cascade
 * toggling on 1013. Each call builds new subscriber instances, whose constructors run injection;
 * when $ipChange is set, the call is passed to the hook instead.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;

public class SubscribeRunner {
    public static transient volatile IpChange $ipChange;

    public static void run(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            EventCenter eventCenter = EventCenterCluster.getInstance(context);
            eventCenter.register(1008, new SelectAddressSubscriber());
            eventCenter.register(1012, new EstablishBridgeSubscriber());
            eventCenter.register(1013, new CheckCascadeSubscriber());
            return;
        }
        ipChange.ipc$dispatch("run.(Landroid/content/Context;)V", new Object[]{context});
    }
}
