/* Stand-in for the order SDK's adjust requester (outside SDK): sends the changed order (the page's submit data,
 * with the component that changed) through the data model's request builder and puts the answer's components into
 * the page's data source. */
package com.taobao.android.purchase.core.data.config.bizRequest;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class AdjustOrderRequester extends AbsRequester {
    private IDMComponent mTrigger;

    public AdjustOrderRequester(DataManager dataManager, Context context, Request request) {
        super(dataManager, context, request);
    }

    /** The component whose change the next request sends. */
    public void setTrigger(IDMComponent trigger) {
        mTrigger = trigger;
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, IDMContext context, Object transferData) {
        new DMRequestBuilder(mContext).domain(mRequest.getDomain()).api(mRequest.getApiName())
                .version(mRequest.getApiVersion()).params(mRequest.getParams()).needEcode(mRequest.isNeedEcode())
                .needSession(mRequest.isNeedSession()).postMethod(mRequest.isPostMethod()).useWua(mRequest.isUseWua())
                .bizId(mRequest.getBizId()).unitStrategy(mRequest.getUnitStrategy()).bizName("purchase")
                .requestHeaders(mRequest.getHeaders()).buildAdjust(mTrigger, context)
                .execute(transferData, new AbsRequestCallback() {
                    @Override
                    public void onSuccess(int type, MtopResponse response, Object bizContext, IDMContext dmContext,
                                          Map<String, ?> extra) {
                        AbsRequester.composeComponents(mDataManager, dmContext, mContext, false);
                        if (callback != null) {
                            callback.onSuccess(type, response, bizContext, mDataManager.getDataContext(), extra);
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
