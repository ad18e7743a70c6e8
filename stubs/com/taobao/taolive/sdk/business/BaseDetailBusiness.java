/* Stand-in for the live SDK's BaseDetailBusiness (outside SDK): sends one live API call through the request
 * gateway (mtopsdk's MtopBuilder) and tells the listener on the main thread: onSuccess with the reply bound to the
 * caller's NetBaseOutDo class, onError for a business failure, onSystemError for a network, session or gateway
 * failure. */
package com.taobao.taolive.sdk.business;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.NetUtils;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class BaseDetailBusiness {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected INetworkListener mIRemoteListener;
    protected boolean mIsDestroyed;

    public BaseDetailBusiness(INetworkListener listener) {
        this(listener, false);
    }

    public BaseDetailBusiness(INetworkListener listener, boolean isBackground) {
        mIRemoteListener = listener;
    }

    public void startRequest(int requestType, INetDataObject request, Class<? extends NetBaseOutDo> outClass) {
        startRequest(requestType, request, outClass, false);
    }

    public void startRequest(int requestType, INetDataObject request, Class<? extends NetBaseOutDo> outClass, boolean useWua) {
        NetRequest netRequest = NetUtils.convertToNetRequest(request);
        netRequest.setUseWua(useWua);
        send(requestType, netRequest, outClass);
    }

    public void startRequestbyMtopRequest(int requestType, NetRequest request, Class<? extends NetBaseOutDo> outClass) {
        send(requestType, request, outClass);
    }

    public void destroy() {
        mIsDestroyed = true;
        mIRemoteListener = null;
    }

    private void send(final int requestType, NetRequest netRequest, final Class<? extends NetBaseOutDo> outClass) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(netRequest.getApiName());
        mtopRequest.setVersion(netRequest.getVersion());
        mtopRequest.setNeedEcode(netRequest.isNeedEcode());
        mtopRequest.setNeedSession(netRequest.isNeedSession());
        mtopRequest.dataParams = netRequest.getDataParams();
        mtopRequest.setData(netRequest.getData());
        final MtopBuilder builder = new MtopBuilder(mtopRequest, netRequest.getTtid());
        if (netRequest.getRequestHeaders() != null) {
            builder.headers(netRequest.getRequestHeaders());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse mtopResponse = builder.syncRequest();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(requestType, mtopResponse, outClass);
                    }
                });
            }
        }, "live-business").start();
    }

    private void deliver(int requestType, MtopResponse mtopResponse, Class<? extends NetBaseOutDo> outClass) {
        INetworkListener listener = mIRemoteListener;
        if (mIsDestroyed || listener == null) {
            return;
        }
        NetResponse response = new NetResponse();
        response.setApi(mtopResponse.getApi());
        response.setV(mtopResponse.getV());
        response.setResponseCode(mtopResponse.getResponseCode());
        response.setRetCode(mtopResponse.getRetCode());
        response.setRetMsg(mtopResponse.getRetMsg());
        response.setBytedata(mtopResponse.getBytedata());
        if (mtopResponse.isApiSuccess()) {
            NetBaseOutDo out = null;
            if (outClass != null && response.getBytedata() != null) {
                try {
                    out = JSON.parseObject(response.getBytedata(), outClass);
                } catch (Exception e) {
                    out = null;
                }
            }
            listener.onSuccess(requestType, response, out, this);
        } else if (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isSessionInvalid()) {
            listener.onSystemError(requestType, response, this);
        } else {
            listener.onError(requestType, response, this);
        }
    }
}
