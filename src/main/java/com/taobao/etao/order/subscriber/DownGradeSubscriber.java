/*
 * Handles a downgrade click by opening the URL given at construction through the router service
 * and then closing the current page. Before navigating, it either rewrites the URL with the
 * JSBridge parameters held by OrderJSBParamManager, or it clears those parameters and logs what
 * remains together with the URL. The page is finished whether or not navigation took place.
 */
package com.taobao.etao.order.subscriber;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;

/**
 * 降级点击事件处理
 */
public class DownGradeSubscriber extends BaseSubscriber {

    public static transient volatile IpChange $ipChange;

    public static final String TYPE = "downgrade";

    /**
     * Target page passed in by the creator; when it is null or empty, no navigation happens.
     */
    private String url;

    public DownGradeSubscriber(String url) {
        super();
        enableControlFrequency();
        this.url = url;
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, event});
            return;
        }
        // The router service may be absent, and navigation is skipped when it is null.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        String downgradeUrl = url;
        if (router != null && !TextUtils.isEmpty(downgradeUrl)) {
            // When JSBridge is needed, the URL is replaced by the result of changeUrl, so the
            // router opens the rewritten address.
            if (OrderJSBParamManager.getInstance().getNeedJSB()) {
                downgradeUrl = OrderJSBParamManager.getInstance().changeUrl(downgradeUrl);
                EtaoUNWLogger.DrawhongbaoDialog.path("onHandleEvent使用JSBridge");
            } else {
                // Parameters are cleared before they are read, so the logged "jsbridgeparam" shows
                // the state after cleanup.
                OrderJSBParamManager.getInstance().cleanJSBridgeParam();
                HashMap<String, String> params = new HashMap<>();
                params.put("jsbridgeparam", OrderJSBParamManager.getInstance().getmJSBridgeParam());
                params.put("url", downgradeUrl);
                EtaoUNWLogger.DrawhongbaoDialog.path("onHandleEvent不使用JSBridge", params);
            }
            // Opens either the rewritten URL or the original one, depending on the branch taken
            // above.
            router.gotoPage(downgradeUrl);
        }
        // Sits outside the router check, so the page closes even when the URL is empty or the
        // router is missing.
        if (mPresenter != null && mPresenter.getContext() != null) {
            mPresenter.getContext().finish();
        }
    }

    public static Object ipc$super(DownGradeSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/order/subscriber/DownGradeSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
