/*
 * Wraps the create-order request. On every non-null response, success or failure, it logs the
 * result, broadcasts a cart refresh and then forwards to the caller's callback. A success also
 * triggers a "createOrderSuccess" event. A null response is dropped without logging, refreshing or
 * forwarding.
 */
package com.telnenor.order.data;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.ultron.trade.data.request.Request;
import com.telnenor.order.log.OrderLog;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.data.config.bizRequest.CreateOrderRequester;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UNWCreateOrderRequester extends CreateOrderRequester {
    private static final String TAG = "UNWOrder_UNWDataManager";
    /**
     * The refresh broadcast uses ACTION_REFRESH as its action and carries BROADCAST_KEY mapped to
     * BROADCAST_REFRESH. A receiver that matches on these strings depends on them staying
     * unchanged.
     */
    public static final String BROADCAST_KEY = "broad_key";
    public static final String BROADCAST_REFRESH = "refresh";
    public static final String ACTION_REFRESH = "cartRefreshData";

    public UNWCreateOrderRequester(DataManager dataManager, Context context, Request requestParams) {
        super(dataManager, context, requestParams);
    }

    public void sendRequest(final AbsRequestCallback callback, IDMContext iDMContext, Object objRef) {
        super.sendRequest(new AbsRequestCallback() {
            public void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext iContext, Map<String, ?> map) {
                if (mtopResponse != null) {
                    OrderLog.triggerEvent("createOrderSuccess");
                    UNWManager.getInstance().getLogger().success("Order", "network", ConvertUtils.array2Map("api", mtopResponse.getApi()));
                    // The refresh is sent before the caller's callback runs, and it is sent even
                    // when that callback is null.
                    refreshCart();
                    if (callback != null) {
                        callback.onSuccess(type, mtopResponse, bizContext, iContext, map);
                    }
                }
            }

            public void onError(int i, MtopResponse mtopResponse, Object objRefer, boolean retry, Map<String, ?> map) {
                if (mtopResponse != null) {
                    UNWManager.getInstance().getLogger().fail("Order", "network", mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg(), ConvertUtils.array2Map("api", mtopResponse.getApi(), "code", mtopResponse.getRetCode()));
                    // The cart is asked to refresh on failure too, not only after an order is
                    // created.
                    refreshCart();
                    if (callback != null) {
                        callback.onError(i, mtopResponse, objRefer, retry, map);
                    }
                }
            }
        }, iDMContext, objRef);
    }

    public void refreshCart() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(ACTION_REFRESH);
                intent.putExtra(BROADCAST_KEY, BROADCAST_REFRESH);
                IRouter router = UNWManager.getInstance().getService(IRouter.class);
                // Without a router service or a current activity, the broadcast is silently
                // skipped; no other Context is used to send it.
                if (router != null && router.getCurrentActivity() != null) {
                    router.getCurrentActivity().sendBroadcast(intent);
                }
    }
}
