/*
 * Connects the purchase extension events to a trade page. init hands the shared tag-to-subscriber
 * map from EventExtSubscribeUtil to the initiator for registration. The local body does not use
 * the presenter. When $ipChange is set, the call is forwarded instead.
 */
package com.taobao.android.purchase.ext;

import com.alibaba.android.ultron.trade.extplugin.IExtInitiator;
import com.alibaba.android.ultron.trade.extplugin.IPurchaseInitiatorPlugin;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.ext.event.EventExtSubscribeUtil;

public class PurchaseExtInitiator implements IPurchaseInitiatorPlugin {

    public static transient volatile IpChange $ipChange;

    @Override // com.alibaba.android.ultron.trade.extplugin.IPurchaseInitiatorPlugin
    public void init(IExtInitiator extInitiator, BasePresenter basePresenter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each init passes the same static map, so the subscriber instances are shared by
            // every initiator that registers them.
            extInitiator.registerSubscribers(EventExtSubscribeUtil.getEventsToSubscribe());
            return;
        }
        ipChange.ipc$dispatch("init.(Lcom/alibaba/android/ultron/trade/extplugin/IExtInitiator;Lcom/alibaba/android/ultron/trade/presenter/BasePresenter;)V", new Object[]{this, extInitiator, basePresenter});
    }
}
