/*
 * Wraps the adjust-order request so each non-null network result is logged through the UNWManager
 * logger before it reaches the caller's callback. A response that arrives null is dropped: it is
 * neither logged nor forwarded. On failure, the isMock flag can replace the message the caller
 * sees.
 */
package com.telnenor.order.data;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.request.Request;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.data.config.bizRequest.AdjustOrderRequester;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UNWAdjustOrderRequester extends AdjustOrderRequester {
    // One-shot flag: when set, the next failed request reports "mockcoupon" as its message
    public boolean isMock = false;

    public UNWAdjustOrderRequester(DataManager dataManager, Context context, Request requestParams) {
        super(dataManager, context, requestParams);
    }

    public void sendRequest(final AbsRequestCallback callback, IDMContext iDMContext, Object objRef) {
        // The flag is copied and reset before sending, so only this request is marked. The
        // anonymous callback reads the final copy, because the field may already be set again for
        // a later request.
        final boolean finalMock = isMock;
        isMock = false;
        super.sendRequest(new AbsRequestCallback() {
            public void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext iContext, Map<String, ?> map) {
                if (mtopResponse != null) {
                    UNWManager.getInstance().getLogger().success("Order", "network", ConvertUtils.array2Map("api", mtopResponse.getApi()));
                    if (callback != null) {
                        callback.onSuccess(type, mtopResponse, bizContext, iContext, map);
                    }
                }
            }

            public void onError(int i, MtopResponse mtopResponse, Object objRefer, boolean retry, Map<String, ?> map) {
                if (mtopResponse != null) {
                    UNWManager.getInstance().getLogger().fail("Order", "network", mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg(), ConvertUtils.array2Map("api", mtopResponse.getApi(), "code", mtopResponse.getRetCode()));
                    if (callback != null) {
                        // The message is replaced only after the failure log, so the log keeps the
                        // server's real code and message while the caller sees "mockcoupon".
                        if (finalMock) {
                            mtopResponse.setRetMsg("mockcoupon");
                        }
                        callback.onError(i, mtopResponse, objRefer, retry, map);
                    }
                }
            }
        }, iDMContext, objRef);
    }
}
