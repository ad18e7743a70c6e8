/*
 * Sends a gateway request for the detail api, with the params as JSON, and parses the raw response
 * bytes itself. Callers construct it, call execute, and may later call cancel. Context and
 * listener are held weakly, so a request in flight does not keep a closed page alive; if the
 * listener is gone, the result is dropped. Success needs a body whose top-level "data" object
 * exists, and that object builds the MainStructure. Gateway errors of both kinds reach onFailure
 * with the raw response.
 */
package com.taobao.android.detail.sdk.request.main;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.structure.MainStructure;
import com.taobao.android.detail.sdk.structure.MainStructureResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The detail page's main request: asks the main interface for the item's nodes and layout and hands the built
 * structure to the listener; a failed answer, or one without data, goes to onFailure.
 */
public class MainRequestClient implements IRemoteBaseListener {
    /** The main interface's api name and version. */
    public static final String API_NAME = "mtop.taobao.detail.getDetail";
    public static final String API_VERSION = "6.0";

    protected WeakReference<Context> mContextRef;
    protected MainRequestParams mParams;
    protected String mTtid;
    /**
     * Weak: the caller must keep its own strong reference to the listener, or results are dropped
     * without notice.
     */
    protected WeakReference<MtopRequestListener<MainStructureResponse>> mListenerRef;
    /**
     * Set only by execute, so cancel before execute does nothing.
     */
    protected RemoteBusiness mRemoteBusiness;

    public MainRequestClient(Context context, MainRequestParams params, String ttid,
                             MtopRequestListener<MainStructureResponse> listener) {
        mContextRef = new WeakReference<Context>(context);
        mParams = params;
        mTtid = ttid;
        mListenerRef = new WeakReference<MtopRequestListener<MainStructureResponse>>(listener);
    }

    public void execute() {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        // The params map as a JSON string, with the item id under "id".
        request.setData(JSON.toJSONString(mParams.toMap()));
        mRemoteBusiness = RemoteBusiness.build(request, mTtid);
        // Routes the gateway's callbacks to onSuccess, onError and onSystemError below.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest();
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        MtopRequestListener<MainStructureResponse> listener = mListenerRef.get();
        if (listener == null) {
            return;
        }
        // A null response or an empty body leaves data null and ends in onFailure.
        byte[] bytes = response == null ? null : response.getBytedata();
        JSONObject data = null;
        if (bytes != null) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            JSONObject answer = JSON.parseObject(new String(bytes));
            data = answer == null ? null : answer.getJSONObject("data");
        }
        // An answer the gateway marks as successful but that lacks "data" is still a failure; the
        // listener gets the response to inspect.
        if (data == null) {
            listener.onFailure(response);
            return;
        }
        listener.onSuccess(new MainStructureResponse(new MainStructure(data)));
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        MtopRequestListener<MainStructureResponse> listener = mListenerRef.get();
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        // System errors are reported to the listener in the same way as business errors.
        onError(requestType, response, context);
    }
}
