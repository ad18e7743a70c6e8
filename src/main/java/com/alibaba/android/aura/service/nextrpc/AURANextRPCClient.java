/*
 * Sends MTOP requests through a NextRPC request client and turns the library's main and attached
 * responses into AURANextPRCResponse models for a DataListener. Clients are pooled per ACCS
 * service name in a static map guarded by the class lock, which both getNextRpcClient and release
 * take. Each request builds its own NextRpcResponseCallbackImpl. The request id returned by the
 * client is handed to that callback afterwards. Attached responses are later filtered against that
 * id, so only those belonging to the same main request reach the listener.
 */
package com.alibaba.android.aura.service.nextrpc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.aura.logger.AURALogger;
import com.alibaba.android.aura.util.AURADebugUtils;
import com.alibaba.android.aura.util.AURAJsonUtils;
import com.alibaba.android.aura.util.AURAStringUtils;
import com.alibaba.android.nextrpc.request.AttachedResponse;
import com.alibaba.android.nextrpc.request.CachedMainResponse;
import com.alibaba.android.nextrpc.request.NextRpcRequest;
import com.alibaba.android.nextrpc.request.NextRpcRequestClient;
import com.alibaba.android.nextrpc.request.NextRpcRequestClientBuilder;
import com.alibaba.android.nextrpc.request.NextRpcResponseCallback;
import com.alibaba.android.nextrpc.request.RemoteMainResponse;
import com.alibaba.android.umf.node.service.data.RequestUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class AURANextRPCClient implements IAURANextRPC {
    private final NextRpcRequestClient mNextRPCRequestClient;
    private final String mAccsServiceName;
    /**
     * Pool keyed by ACCS service name. It is read and written only while holding the
     * AURANextRPCClient class lock, either through the synchronized static getter or the
     * synchronized block in release.
     */
    private static final Map<String, AURANextRPCClient> mNextRpcClientPool = new HashMap<>();


    private AURANextRPCClient(@NonNull Context context, @Nullable String accsServiceName) {
        mAccsServiceName = accsServiceName;
        // The builder receives a non-null name through getNotNullString, while mAccsServiceName
        // keeps the raw value so release can decide whether to remove a pool entry.
        mNextRPCRequestClient = new NextRpcRequestClientBuilder()
                .context(context)
                .serviceName(AURAStringUtils.getNotNullString(accsServiceName))
                .build();
    }

    @NonNull
    private NextRpcRequest.AttachedResponseStrategy getAttachedResponseStrategy(@NonNull AURANextRPCEndpoint endpoint) {
        // Defaults to IMMEDIATELY. Only an endpoint strategy of FULL maps to the library's FULL; a
        // null or any other strategy keeps the default.
        NextRpcRequest.AttachedResponseStrategy attachedResponseStrategy = NextRpcRequest.AttachedResponseStrategy.IMMEDIATELY;

        AURANextRPCEndpoint.AttachedResponseStrategy responseStrategy = endpoint.getAttachedResponseStrategy();
        if (responseStrategy != null) {
            switch (responseStrategy) {
                case FULL:
                    attachedResponseStrategy = NextRpcRequest.AttachedResponseStrategy.FULL;
                    break;
                default:
                    break;
            }
        }
        return attachedResponseStrategy;
    }

    /*************************************
     * API
     ************************************/

    @NonNull
    public static synchronized AURANextRPCClient getNextRpcClient(@NonNull Context context, @Nullable String accsServiceName) {
        // A null name looks up the null key, which is never stored because the put below is
        // guarded. Each call with null therefore builds a fresh client that the pool does not
        // keep.
        AURANextRPCClient nextRPCClient = mNextRpcClientPool.get(accsServiceName);
        if (nextRPCClient != null) {
            return nextRPCClient;
        }
        nextRPCClient = new AURANextRPCClient(context, accsServiceName);
        if (accsServiceName != null) {
            mNextRpcClientPool.put(accsServiceName, nextRPCClient);
        }
        return nextRPCClient;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void release() {
        synchronized (AURANextRPCClient.class) {
            // The underlying request client is destroyed and the pool entry removed under the same
            // class lock that getNextRpcClient holds, so a lookup sees either the entry or its
            // removal, never a state in between.
            mNextRPCRequestClient.destroy();
            if (!TextUtils.isEmpty(mAccsServiceName)) {
                mNextRpcClientPool.remove(mAccsServiceName);
            }
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void request(@NonNull AURANextRPCEndpoint endpoint, @Nullable DataListener dataListener, @Nullable PrefetchCallback callback) {
        // Both the MTOP request and the business object are built from the endpoint. They are then
        // wrapped with the endpoint's overall timeout in seconds and the mapped attached-response
        // strategy.
        MtopBusiness mtopBusiness = RequestUtil.createMtopBusiness(RequestUtil.createMtopRequest(endpoint), endpoint);
        NextRpcRequest request = new NextRpcRequest(mtopBusiness, endpoint.getAllTimeOutSeconds(), getAttachedResponseStrategy(endpoint));
        NextRpcResponseCallbackImpl callbackImpl = new NextRpcResponseCallbackImpl(dataListener);
        // The request id exists only once request returns, so the callback is created first and
        // given the id afterwards through setCallback. transformAttachedResponse reads the id
        // through mCallback to match attached data to this main request.
        String reqId = mNextRPCRequestClient.request(request, callbackImpl);

        callbackImpl.setCallback(new NextRpcResponseCallbackImpl.Callback() {
            @Override
            public String getMainReqId() {
                return reqId;
            }
        });
    }

    @Override
    public void prefetch(@NonNull AURANextRPCEndpoint endpoint) {

    }

    /**
     * Adapts NextRpcResponseCallback events to the nullable DataListener. Events are dropped when
     * no listener was given, and each main or attached payload is converted into an
     * AURANextPRCResponse before delivery.
     */
    static class NextRpcResponseCallbackImpl implements NextRpcResponseCallback {
        private static final String TAG = "NextRpcResponseCallbackImpl";

        interface Callback {
            String getMainReqId();
        }

        @Nullable
        private final DataListener mListener;
        /**
         * Set by request right after the client returns the request id. It supplies the main
         * request id used to filter attached responses.
         */
        private Callback mCallback;

        public NextRpcResponseCallbackImpl(@Nullable DataListener dataListener) {
            this.mListener = dataListener;
        }

        @NonNull
        private String getBody(@NonNull MtopResponse response) {
            byte[] body = response.getBytedata();
            // A missing byte body becomes an empty string. The bytes are decoded with the platform
            // default charset before JSON parsing.
            return body == null ? "" : new String(body);
        }

        @NonNull
        private List<AURANextPRCResponse> transformAttachedResponse(@Nullable List<AttachedResponse> attachedResponseList,
                                                                    @NonNull String mainReqId) {
            // A null input list yields an empty, non-null list, so listeners never receive null
            // here.
            final ArrayList<AURANextPRCResponse> responseList = new ArrayList<>();
            if (attachedResponseList == null) {
                return responseList;
            }
            for (AttachedResponse responsePair : attachedResponseList) {
                if (AURADebugUtils.isDebuggable()) {
                    AURALogger.get().d(TAG, "transformAttachedResponse", "接收到异步数据：" + responsePair.getBody());
                }

                // Request ids are compared ignoring case. With main id "abc", an attached entry
                // with id "ABC" is kept and one with "abd" is dropped.
                if (mainReqId.equalsIgnoreCase(responsePair.getReqId())) {
                    //过滤符合条件的数据
                    final AURANextPRCResponse auraResponse = new AURANextPRCResponse();
                    auraResponse.setRetCode(responsePair.getErrorCode());
                    auraResponse.setRetMsg(responsePair.getErrorMsg());
                    auraResponse.setSuccess(responsePair.isSucceed());
                    auraResponse.setBody(AURAJsonUtils.parseObjectSafely(responsePair.getBody()));
                    auraResponse.setHeaders(responsePair.getHeaders());
                    auraResponse.setAttachOriginResponse(responsePair);
                    responseList.add(auraResponse);
                }
            }
            return responseList;
        }

        @NonNull
        private AURANextPRCResponse transformMainResponse(@Nullable MtopResponse mtopResponse) {
            final AURANextPRCResponse auraResponse = new AURANextPRCResponse();
            // A null MTOP response produces a model with only default field values rather than
            // null.
            if (mtopResponse == null) {
                return auraResponse;
            }

            auraResponse.setApi(mtopResponse.getApi());
            auraResponse.setV(mtopResponse.getV());
            auraResponse.setRetCode(mtopResponse.getRetCode());
            auraResponse.setRetMsg(mtopResponse.getRetMsg());
            auraResponse.setSuccess(mtopResponse.isApiSuccess());
            auraResponse.setMappingCode(mtopResponse.getMappingCode());
            auraResponse.setResponseCode(mtopResponse.getResponseCode());
            // The raw bytes go through getBody and parseObjectSafely. The original MtopResponse is
            // also kept on the model for callers that need fields not copied here.
            auraResponse.setBody(AURAJsonUtils.parseObjectSafely(getBody(mtopResponse)));
            auraResponse.setHeaders(mtopResponse.getHeaderFields());
            auraResponse.setMainOriginResponse(mtopResponse);
            return auraResponse;
        }


        /*************************************
         * Callback
         ************************************/

        @Override
        public void cachedMainResponse(@Nullable CachedMainResponse cachedMainResponse) {
            if (mListener == null || cachedMainResponse == null) {
                return;
            }
            // Cached and remote main responses go through the same transformMainResponse
            // conversion, so listeners see one model shape.
            final AURANextPRCResponse response = transformMainResponse(cachedMainResponse.getMtopCacheEvent().getMtopResponse());
            try {
                mListener.cachedMainResponse(response);
            } catch (Throwable e) {
                AURALogger.get().e(TAG, "cachedMainResponse", e.getMessage());
                // If the listener throws while handling the cached response, the failure is logged
                // and the same model is reported through mainResponseError.
                mListener.mainResponseError(response);
            }
        }

        @Override
        public void mainResponseSystemError(@Nullable RemoteMainResponse mainResponse) {
            if (mListener == null || mainResponse == null) {
                return;
            }
            // System errors and business errors both end in the listener's mainResponseError, so
            // the listener receives no separate signal for which kind occurred.
            final AURANextPRCResponse response = transformMainResponse(mainResponse.getMtopResponse());
            try {
                mListener.mainResponseError(response);
            } catch (Throwable e) {
                AURALogger.get().e(TAG, "mainResponseSystemError", e.getMessage());
            }
        }

        @Override
        public void mainResponseError(@Nullable RemoteMainResponse mainResponse) {
            if (mListener == null || mainResponse == null) {
                return;
            }
            final AURANextPRCResponse response = transformMainResponse(mainResponse.getMtopResponse());
            try {
                // Here a listener exception is only logged, and no further listener call follows.
                mListener.mainResponseError(response);
            } catch (Throwable e) {
                AURALogger.get().e(TAG, "mainResponseError", e.getMessage());
            }
        }

        @Override
        public void remoteResponse(@Nullable RemoteMainResponse mainResponse, @Nullable List<AttachedResponse> attachedResponses) {
            if (mListener == null || mainResponse == null) {
                return;
            }
            final AURANextPRCResponse mainResponseModel = transformMainResponse(mainResponse.getMtopResponse());
            try {
                // The main response and the attached responses already matched to the main request
                // id are delivered together in one listener call.
                mListener.remoteResponse(mainResponseModel, transformAttachedResponse(attachedResponses, mCallback.getMainReqId()));
            } catch (Throwable throwable) {
                AURADebugUtils.printStackTraceWhenDebug(throwable);
                // Any throw, from conversion or from the listener, is printed in debug builds. It
                // is then reported as a main response error carrying the model already built.
                mListener.mainResponseError(mainResponseModel);
            }
        }

        @Override
        public void attachedResponse(@Nullable List<AttachedResponse> attachedResponses) {
            if (mListener != null) {
                try {
                    // Attached batches that arrive separately are filtered by the same main
                    // request id. A null list becomes an empty one, and listener failures are only
                    // logged.
                    mListener.attachedResponse(transformAttachedResponse(attachedResponses, mCallback.getMainReqId()));
                } catch (Throwable e) {
                    AURALogger.get().e(TAG, "attachedResponse", e.getMessage());
                }
            }
        }

        public void setCallback(@NonNull Callback callback) {
            this.mCallback = callback;
        }
    }
}
