/* Stand-in for the next-rpc SDK's NextRpcRequestClient (outside SDK): sends a request's main call through the gateway
 * stand-in (MtopBusiness) and tells the callback of its answer: remoteResponse on success (with no attached answers,
 * since no accs channel pushes them here), mainResponseSystemError for system failures, mainResponseError for the
 * rest. Each request gets an id; destroy stops telling of the requests still running. */
package com.alibaba.android.nextrpc.request;

import android.content.Context;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class NextRpcRequestClient {
    private final Context context;
    private final String serviceName;
    private final Map<String, MtopBusiness> running = new ConcurrentHashMap<>();

    NextRpcRequestClient(Context context, String serviceName) {
        this.context = context;
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String request(NextRpcRequest request, final NextRpcResponseCallback callback) {
        final String reqId = UUID.randomUUID().toString();
        final MtopBusiness business = request.getMtopBusiness();
        if (request.getAllTimeOutSeconds() > 0) {
            business.setSocketTimeoutMilliSecond(request.getAllTimeOutSeconds() * 1000);
        }
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object context) {
                running.remove(reqId);
                if (callback != null) {
                    callback.remoteResponse(new RemoteMainResponse(response), Collections.<AttachedResponse>emptyList());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                running.remove(reqId);
                if (callback != null) {
                    callback.mainResponseError(new RemoteMainResponse(response));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                running.remove(reqId);
                if (callback != null) {
                    callback.mainResponseSystemError(new RemoteMainResponse(response));
                }
            }
        });
        running.put(reqId, business);
        business.startRequest();
        return reqId;
    }

    public void destroy() {
        for (MtopBusiness business : new ArrayList<>(running.values())) {
            business.cancelRequest();
        }
        running.clear();
    }
}
