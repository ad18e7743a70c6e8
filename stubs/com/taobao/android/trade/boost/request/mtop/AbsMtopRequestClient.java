/* Stand-in for the trade request kit's mtop client base (outside SDK): builds the request from the subclass's
   api name, version and params (as JSON data), lets the subclass adjust request and business, sends it through
   the remote-business layer and hands failures to the listener; success is the subclass's onSuccess. */
package com.taobao.android.trade.boost.request.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbsMtopRequestClient<P, R> implements IRemoteBaseListener {
    protected P mParams;
    protected WeakReference<Context> mContextRef;
    protected WeakReference<MtopRequestListener<R>> mRequestListenerRef;
    protected String mTtid;
    protected volatile boolean isRequesting;
    protected RemoteBusiness mRemoteBusiness;

    public AbsMtopRequestClient() {
    }

    public AbsMtopRequestClient(P params, String ttid, MtopRequestListener<R> listener) {
        this(null, params, ttid, listener);
    }

    public AbsMtopRequestClient(Context context, P params, String ttid, MtopRequestListener<R> listener) {
        mContextRef = new WeakReference<>(context);
        mParams = params;
        mTtid = ttid;
        mRequestListenerRef = new WeakReference<>(listener);
    }

    public void setParams(P params) {
        mParams = params;
    }

    public void setRequestListener(MtopRequestListener<R> listener) {
        mRequestListenerRef = new WeakReference<>(listener);
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected String getUnitStrategy() {
        return "";
    }

    protected void setupMtopRequest(MtopRequest request) {
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        if (mParams != null) {
            request.setData(JSON.toJSONString(mParams));
        }
    }

    protected void setupRemoteBusiness(RemoteBusiness business) {
    }

    protected void sendRequest(RemoteBusiness business) {
        business.startRequest();
    }

    /**
     * Sends the request unless one is on its way.
     */
    public void execute() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        MtopRequest request = new MtopRequest();
        setupMtopRequest(request);
        mRemoteBusiness = RemoteBusiness.build(request, mTtid);
        mRemoteBusiness.registeListener(this);
        setupRemoteBusiness(mRemoteBusiness);
        sendRequest(mRemoteBusiness);
    }

    public void cancel() {
        isRequesting = false;
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    private MtopRequestListener<R> listener() {
        return mRequestListenerRef == null ? null : mRequestListenerRef.get();
    }

    @Override
    public abstract void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context);

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        isRequesting = false;
        MtopRequestListener<R> listener = listener();
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        isRequesting = false;
        MtopRequestListener<R> listener = listener();
        if (listener != null) {
            listener.onSystemFailure(response);
        }
    }
}
