/* Stand-in for the order SDK's build requester (outside SDK): sends the order page's first request through the
 * data model's request builder and puts the answer's components into the page's data source. */
package com.taobao.android.purchase.core.data.config.bizRequest;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class BuildOrderRequester extends AbsRequester {

    public BuildOrderRequester(DataManager dataManager, Context context, Request request) {
        super(dataManager, context, request);
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, IDMContext context, Object transferData) {
        new DMRequestBuilder(mContext).domain(mRequest.getDomain()).api(mRequest.getApiName())
                .version(mRequest.getApiVersion()).params(mRequest.getParams()).needEcode(mRequest.isNeedEcode())
                .needSession(mRequest.isNeedSession()).postMethod(mRequest.isPostMethod()).useWua(mRequest.isUseWua())
                .bizId(mRequest.getBizId()).unitStrategy(mRequest.getUnitStrategy()).bizName("purchase")
                .requestHeaders(mRequest.getHeaders()).build().execute(transferData, new AbsRequestCallback() {
                    @Override
                    public void onSuccess(int type, MtopResponse response, Object bizContext, IDMContext dmContext,
                                          Map<String, ?> extra) {
                        composeComponents(mDataManager, dmContext);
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

    /** Puts the answer's components into the page's data source by their position. */
    public void composeComponents(BaseDataManager dataManager, IDMContext context) {
        AbsRequester.composeComponents(dataManager, context, mContext, false);
    }
}
