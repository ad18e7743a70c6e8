/*
 * Wraps the NextRpc request client and keeps one wrapper per service name in a static concurrent
 * pool. getNextRpcClient returns a pooled wrapper or builds and stores a new one. request turns a
 * RequestEntity into an Mtop business through RequestUtil, wraps it in a NextRpcRequest with the
 * entity's total timeout and attached-response strategy, and sends it. Results come back through
 * NextRpcResponseCallbackImpl, which converts Mtop main and attached responses into RemoteResponse
 * objects for the caller's DataListener. release destroys the underlying client and drops this
 * wrapper from the pool, so a later lookup for the same name builds a fresh one.
 */
package com.alibaba.android.umf.node.service.data.nextrpc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.nextrpc.request.AttachedResponse;
import com.alibaba.android.nextrpc.request.CachedMainResponse;
import com.alibaba.android.nextrpc.request.NextRpcRequest;
import com.alibaba.android.nextrpc.request.NextRpcRequestClient;
import com.alibaba.android.nextrpc.request.NextRpcRequestClientBuilder;
import com.alibaba.android.nextrpc.request.NextRpcResponseCallback;
import com.alibaba.android.nextrpc.request.RemoteMainResponse;
import com.alibaba.android.umf.datamodel.service.cache.RemoteResponse;
import com.alibaba.android.umf.datamodel.service.nextrpc.RequestEntity;
import com.alibaba.android.umf.node.service.data.RequestUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * NextRpc 实例管理，按服务名缓存
 *
 */
public class NextRpcClient implements INextRpc {
    /**
     * 按服务名缓存的 NextRpcClient 实例
     */
    private static final Map<String, NextRpcClient> nextRpcClientPool = new ConcurrentHashMap<>();
    /**
     * Built once from the service name and shared by every request sent through this wrapper until
     * release.
     */
    private final NextRpcRequestClient nextRpcRequestClient;

    /**
     * 根据服务名获取nextrpcClient实例,同一服务名只有唯一的一个nextrpcClient实例
     *
     * @return next rpc client
     */
    public static NextRpcClient getNextRpcClient(@NonNull Context context, @Nullable String serviceName) {
        if (nextRpcClientPool.containsKey(serviceName)) {
            // A hit returns the cached wrapper, so the context passed on later calls for an
            // existing name is ignored.
            return nextRpcClientPool.get(serviceName);
        } else {
            NextRpcClient nextRpcClient = new NextRpcClient(context, serviceName);
            nextRpcClientPool.put(serviceName, nextRpcClient);
            return nextRpcClient;
        }
    }

    /**
     * 根据服务名创建请求client
     */
    private NextRpcClient(@NonNull Context context, @Nullable String serviceName) {
        nextRpcRequestClient = new NextRpcRequestClientBuilder().context(context).serviceName(serviceName).build();
    }

    @Override
    public void request(@NonNull RequestEntity requestEntity, @Nullable INextRpc.DataListener dataListener) {
        // The Mtop request is built from the entity first, and the business object is then
        // configured from both that request and the entity.
        MtopBusiness mtopBusiness = RequestUtil.createMtopBusiness(RequestUtil.createMtopRequest(requestEntity), requestEntity);
        /**
         * request构造
         */
        NextRpcRequest request = new NextRpcRequest(mtopBusiness, requestEntity.getAllTimeOutSeconds(), getAttachedResponseStrategy(requestEntity));

        // Each call gets its own callback wrapper holding this call's listener, so requests made
        // on one client report to their own listeners.
        nextRpcRequestClient.request(request, new NextRpcResponseCallbackImpl(dataListener));
    }

    @NonNull
    private NextRpcRequest.AttachedResponseStrategy getAttachedResponseStrategy(@NonNull RequestEntity requestEntity) {
        // IMMEDIATELY is the default when the entity gives no strategy. The switch maps values one
        // to one, for example FULL becomes FULL, and any other constant keeps the default.
        NextRpcRequest.AttachedResponseStrategy responseStrategy = NextRpcRequest.AttachedResponseStrategy.IMMEDIATELY;
        RequestEntity.AttachedResponseStrategy requestEntityStrategy = requestEntity.getAttachedResponseStrategy();
        if (null != requestEntityStrategy) {
            switch (requestEntityStrategy) {
                case IMMEDIATELY:
                    responseStrategy = NextRpcRequest.AttachedResponseStrategy.IMMEDIATELY;
                    break;
                case FULL:
                    responseStrategy = NextRpcRequest.AttachedResponseStrategy.FULL;
                    break;
            }
        }
        return responseStrategy;
    }

    @Override
    public void release() {
        nextRpcRequestClient.destroy();
        // Removing by value finds this wrapper's entry without needing to store its service-name
        // key.
        nextRpcClientPool.values().remove(this);
    }

    /**
     * 回调内部实现
     */
    public static class NextRpcResponseCallbackImpl implements NextRpcResponseCallback {

        /**
         * May be null. Every callback checks it before converting anything, so with no listener
         * each response is dropped unconverted.
         */
        private final INextRpc.DataListener listener;

        public NextRpcResponseCallbackImpl(@Nullable INextRpc.DataListener listener) {
            this.listener = listener;
        }

        @Override
        public void mainResponseError(@Nullable RemoteMainResponse remoteMainResponse) {
            if (null != listener) {
                listener.mainResponseError(transformMainResponse(remoteMainResponse.getMtopResponse()));
            }
        }

        @Override
        public void mainResponseSystemError(@Nullable RemoteMainResponse remoteMainResponse) {
            if (null != listener) {
                listener.mainResponseError(transformMainResponse(remoteMainResponse.getMtopResponse()));
            }
        }

        @Override
        public void cachedMainResponse(@Nullable CachedMainResponse cachedMainResponse) {
            if (null!= listener) {
                // A cached result is unwrapped through its cache event to reach the Mtop response.
                listener.cachedMainResponse(transformMainResponse(cachedMainResponse.getMtopCacheEvent().getMtopResponse()));
            }
        }

        @Override
        public void remoteResponse(@Nullable RemoteMainResponse remoteMainResponse, @Nullable List<AttachedResponse> attachedResponses) {
            if (null != listener) {
                // The main and attached parts are converted separately, and the attached list
                // handed on is never null.
                listener.remoteResponse(transformMainResponse(remoteMainResponse.getMtopResponse()), transformAttachedResponse(attachedResponses));
            }
        }

        @Override
        public void attachedResponse(@Nullable List<AttachedResponse> attachedResponse) {
            if (null != listener) {
                listener.attachedResponse(transformAttachedResponse(attachedResponse));
            }
        }

        @Nullable
        private RemoteResponse transformMainResponse(@Nullable MtopResponse mtopResponse) {
            // A RemoteResponse is returned even for a null mtopResponse, and in that case none of
            // its fields are set.
            RemoteResponse remoteResponse = new RemoteResponse();
            if (null != mtopResponse) {
                remoteResponse.setApi(mtopResponse.getApi());
                remoteResponse.setV(mtopResponse.getV());
                remoteResponse.setRetCode(mtopResponse.getRetCode());
                remoteResponse.setRetMsg(mtopResponse.getRetMsg());
                remoteResponse.setSuccess(mtopResponse.isApiSuccess());
                // The bytes are decoded with the platform default charset and parsed as a JSON
                // object; null bytes give a null body.
                remoteResponse.setBody(null == mtopResponse.getBytedata() ? null : JSON.parseObject(new String(mtopResponse.getBytedata())));
                remoteResponse.setHeaders(mtopResponse.getHeaderFields());
            }
            return remoteResponse;
        }

        @NonNull
        private List<RemoteResponse> transformAttachedResponse(@Nullable List<AttachedResponse> attachedResponses) {
            // A null input gives an empty list. Each attached response maps its error code and
            // message to retCode and retMsg, and no api or version is set.
            List<RemoteResponse> list = new ArrayList<>();
            if (null != attachedResponses) {
                for (AttachedResponse response : attachedResponses) {
                    RemoteResponse remoteResponse = new RemoteResponse();
                    remoteResponse.setRetCode(response.getErrorCode());
                    remoteResponse.setRetMsg(response.getErrorMsg());
                    remoteResponse.setSuccess(response.isSucceed());
                    // The attached body string is parsed the same way as the main body, into a
                    // JSON object.
                    remoteResponse.setBody(JSON.parseObject(response.getBody()));
                    remoteResponse.setHeaders(response.getHeaders());
                    list.add(remoteResponse);
                }
            }
            return list;
        }
    }
}
