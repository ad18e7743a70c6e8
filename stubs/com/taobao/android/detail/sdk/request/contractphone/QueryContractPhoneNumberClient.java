/* Stand-in for the detail SDK's contract phone request (outside SDK): lists the phone numbers on offer for a city and plan through the
 * gateway (API mtop.detail.contract.queryPhoneNumber 1.0, a name chosen here); the answer's data is read into the result. */
package com.taobao.android.detail.sdk.request.contractphone;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryContractPhoneNumberClient extends AbsMtopRequestClient<QueryContractPhoneNumberRequestParams, QueryContractPhoneNumberRequestResult> {

    public void execute(QueryContractPhoneNumberRequestParams params, MtopRequestListener<QueryContractPhoneNumberRequestResult> listener, String ttid) {
        setParams(params);
        setRequestListener(listener);
        mTtid = ttid;
        execute();
    }

    @Override
    protected String getApiName() {
        return "mtop.detail.contract.queryPhoneNumber";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        isRequesting = false;
        MtopRequestListener<QueryContractPhoneNumberRequestResult> listener = mRequestListenerRef == null ? null : mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        JSONObject answer = response == null || response.getBytedata() == null ? null
                : JSON.parseObject(new String(response.getBytedata()));
        JSONObject data = answer == null ? null : answer.getJSONObject("data");
        listener.onSuccess(data == null ? null : data.toJavaObject(QueryContractPhoneNumberRequestResult.class));
    }
}
