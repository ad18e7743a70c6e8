/*
 * Sends the data of a bridge component to its URL when a purchase event arrives. The constructor
 * fills the navigator through InjectEngine. handleEvent first stores the component on the
 * activity's view builder, then posts the component's data to its URL through the navigator's
 * openUrlForResult with request code 2. The event fails if there is no navigator or no URL, and a
 * set $ipChange hook takes the call instead.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;

public class EstablishBridgeSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;
    /**
     * Filled by InjectEngine.inject in the constructor; handleEvent checks get() for null before
     * it touches the event.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public EstablishBridgeSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent purchaseEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (EventResult) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, purchaseEvent});
        } else if (this.navigator.get() == null) {
            return EventResult.FAILURE;
        } else {
            BridgeComponent bridgeComponent = (BridgeComponent) purchaseEvent.component;
            Context context = purchaseEvent.context;
            ((PurchaseCoreActivity) context).viewBuilder.setBridgeComponent(bridgeComponent);
            // The component is already stored on the view builder at this point, even when an
            // empty URL leads to FAILURE below.
            String url = bridgeComponent.getUrl();
            if (TextUtils.isEmpty(url)) {
                return EventResult.FAILURE;
            }
            Bundle bundle = new Bundle();
            String postData = bridgeComponent.getPostData();
            // The post data is sent form-style under one key, data, and Uri.encode percent-escapes
            // it; for example, a b becomes data=a%20b.
            bundle.putString("postdata", "data=" + Uri.encode(postData));
            bundle.putBoolean("isPostUrl", true);
            this.navigator.get().openUrlForResult(context, url, 2, bundle);
            return EventResult.SUCCESS;
        }
    }

    // Instant-reload hook for super calls; no super method is dispatchable here.
    public static Object ipc$super(EstablishBridgeSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/event/EstablishBridgeSubscriber"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
