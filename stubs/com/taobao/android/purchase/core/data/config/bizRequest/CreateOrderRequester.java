/* Stand-in for the order SDK's create requester (outside SDK): submits the order (the page's submit data) through
 * the data model's request builder; the answer (the created order) is handed on as it is and leaves the page's
 * components as they are. */
package com.taobao.android.purchase.core.data.config.bizRequest;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class CreateOrderRequester extends AbsRequester {

    public CreateOrderRequester(DataManager dataManager, Context context, Request request) {
        super(dataManager, context, request);
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, final IDMContext context, Object transferData) {
        new DMRequestBuilder(mContext).domain(mRequest.getDomain()).api(mRequest.getApiName())
                .version(mRequest.getApiVersion()).params(mRequest.getParams()).needEcode(mRequest.isNeedEcode())
                .needSession(mRequest.isNeedSession()).postMethod(mRequest.isPostMethod()).useWua(mRequest.isUseWua())
                .bizId(mRequest.getBizId()).unitStrategy(mRequest.getUnitStrategy()).bizName("purchase")
                .requestHeaders(mRequest.getHeaders()).buildAdjust(null, context)
                .execute(transferData, new AbsRequestCallback() {
                    @Override
                    public boolean isDealDataOuter(int type, MtopResponse response, Object bizContext) {
                        // the created order is no page: hand it on without parsing it into the page's context
                        if (callback != null) {
                            callback.onSuccess(type, response, bizContext, context, null);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(int type, MtopResponse response, Object bizContext, IDMContext dmContext,
                                          Map<String, ?> extra) {
                        if (callback != null) {
                            callback.onSuccess(type, response, bizContext, dmContext, extra);
                        }
                    }

                    @Override
                    public void onError(int type, MtopResponse response, Object bizContext, boolean isSystemError,
                                        Map<String, ?> extra) {
                        if (callback != null) {
                            callback.onError(type, response, bizContext, isSystemError, extra);
                        }
                    }
                });
    }
}
