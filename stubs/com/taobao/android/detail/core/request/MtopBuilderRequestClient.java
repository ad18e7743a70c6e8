/* Stand-in for the detail SDK's gateway request base (outside SDK): sends the subclass's API and version with the
 * parameters as JSON through the gateway; the answer comes back on the main thread, to onSuccess when the gateway
 * says SUCCESS and to the listener's onFailure otherwise. The listener is held weakly. */
package com.taobao.android.detail.core.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public abstract class MtopBuilderRequestClient<P, R> implements MtopCallback.MtopFinishListener {
    protected P mParams;
    protected String mTraceId;
    protected WeakReference<MtopRequestListener<R>> mRequestListenerRef;
    protected MtopBuilder mtopBuilder;

    public MtopBuilderRequestClient(Context context, P params, String traceId, MtopRequestListener<R> listener) {
        mParams = params;
        mTraceId = traceId;
        mRequestListenerRef = new WeakReference<MtopRequestListener<R>>(listener);
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setData(params == null ? "{}" : JSON.toJSONString(params));
        mtopBuilder = Mtop.instance(context).build(request, CommonUtils.getTTID());
        mtopBuilder.addListener(this);
        mtopBuilder.handler(new Handler(Looper.getMainLooper()));
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /** The server unit the request is routed to; none by default. */
    protected String getUnitStrategy() {
        return null;
    }

    public void execute() {
        mtopBuilder.asyncRequest();
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        MtopResponse response = event.getMtopResponse();
        if (response != null && response.isApiSuccess()) {
            onSuccess(response);
        } else {
            MtopRequestListener<R> listener = mRequestListenerRef.get();
            if (listener != null) {
                listener.onFailure(response);
            }
        }
    }

    public abstract void onSuccess(MtopResponse response);
}
