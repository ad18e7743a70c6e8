/*
 * Sends the purchase kit's network requests through the mtop remote business layer and passes the
 * responses back to a QueryListener. initQuery must run first. It builds a POST request that
 * requires ecode and a session, with the params sent as JSON. It also stores the listener weakly
 * and sets headers and an optional custom domain. executeQuery and cancelQuery then act on that
 * request. On success the callbacks pass raw response bytes; on business errors, the server's code
 * and message; on system errors, a local message chosen by error kind.
 */
package com.taobao.etao.order.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.statist.StatisticData;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.purchase.definition.QueryClient;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.network.QueryListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

@Implementation
public class EtaoQueryProvider implements QueryClient, IRemoteBaseListener {

    /**
     * The listener is held weakly so a pending request does not keep it alive. Each callback drops
     * its result once the listener has been collected.
     */
    private WeakReference<QueryListener> queryListenerRef;

    /**
     * Replaced on every initQuery call; executeQuery and cancelQuery do nothing until initQuery
     * has run once.
     */
    private RemoteBusiness remoteBusiness;

    @Override
    public QueryClient initQuery(Context context, String requestUrlPrefix, String api, String version,
                                 Map<String, String> params,
                                 QueryListener queryListener) {

        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedEcode(true);
        request.setNeedSession(true);
        String requestParams = JSONObject.toJSONString(params);
        request.setData(requestParams);

        Log.v("xs1", "apiName---->" + api + "---->" + version + "---->" + params);

        queryListenerRef = new WeakReference<QueryListener>(queryListener);

        remoteBusiness = RemoteBusiness.build(request, "");
        remoteBusiness.mtopProp.setMethod(MethodEnum.POST);
        // Registering this instance routes all three outcome callbacks to the methods below.
        remoteBusiness.registeListener(this);
        remoteBusiness.setBizId(24);
        // This must come after the build above, because setHeaders writes to remoteBusiness.
        setHeaders(context, api);
        // An empty or null prefix keeps the default domain.
        if (!TextUtils.isEmpty(requestUrlPrefix)) {
            remoteBusiness.setCustomDomain(requestUrlPrefix);
        }

        return this;
    }

    private void setHeaders(Context activity, String api) {
        HashMap<String, String> headers = new HashMap<String, String>();

        // The context is cast to Activity, so a context that is not an activity fails here. Header
        // values come from the "buildOrderParams" serializable extra.
        Map<String, String> buildOrderParams = (Map<String, String>)((Activity)activity).getIntent().getSerializableExtra("buildOrderParams");
        if (buildOrderParams == null) {
            return;
        }
        String itemId = buildOrderParams.get("itemId");

        // Without an item id no header is set and wua is not turned on, even for create-order
        // calls.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        headers.put("x-itemid", itemId);
        remoteBusiness.headers(headers);
        if (TextUtils.isEmpty(api)) {
            return;
        }
        // Any API name containing "createOrder", for example "mtop.trade.createOrder", turns on
        // wua.
        if (api.contains(EtaoProviderConstants.CREATE_ORDER_API_SEG)) {
            remoteBusiness.useWua();
        }

    }

    @Override
    public void executeQuery() {
        if (remoteBusiness != null) {
            remoteBusiness.startRequest();
        }
    }

    @Override
    public void cancelQuery() {
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, BaseOutDo baseOutDo,
                          Object o) {
        QueryListener listener = queryListenerRef.get();
        if (listener == null) {
            return;
        }

        byte[] jsonByte = mtopResponse.getBytedata();
        // The listener receives raw bytes. Statistics are read afterwards, and only when the
        // listener still exists.
        listener.onSuccess(jsonByte);
        commitMtopNetworkStat(mtopResponse);
    }

    @Override
    public void onError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
        QueryListener listener = queryListenerRef.get();
        if (listener == null) {
            return;
        }
        listener.onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse.getBytedata());
    }

    @Override
    public void onSystemError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
        QueryListener listener = queryListenerRef.get();
        if (listener == null) {
            return;
        }
        String errMsg;
        // A network error takes precedence over an API lock, so a response that is both gets the
        // network message.
        if (mtopResponse.isNetworkError()) {
            errMsg = EtaoProviderConstants.NETWORK_ERROR_MSG;
        } else if (mtopResponse.isApiLockedResult()) {
            errMsg = EtaoProviderConstants.FLOW_CONTROL_MSG;
        } else {
            errMsg = EtaoProviderConstants.SYSTEM_ERROR_MSG;
        }
        listener.onFailure(mtopResponse.getRetCode(), errMsg, mtopResponse.getBytedata());
    }

    /**
     * Walks the stat object, its stat sum and its net stat, and returns early if any of them is
     * null.
     */
    private void commitMtopNetworkStat(MtopResponse mtopResponse) {
        MtopStatistics stat = mtopResponse.getMtopStat();
        if (stat == null) {
            return;
        }

        if (stat.getStatSum() == null) {
            return;
        }

        StatisticData data = stat.getNetStat();
        if (data == null) {
            return;
        }

        stat.getTotalTime();
        long netRT = data.oneWayTime_ANet;
        long nwRT = data.serverRT;

    }
}
