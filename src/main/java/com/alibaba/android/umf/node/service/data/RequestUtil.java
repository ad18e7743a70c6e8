/*
 * Each public overload reads API, version, data parameters and session flag from either a UMF
 * request entity or an AURA endpoint and funnels them into one private builder, so both sources
 * produce the same request. A second pair does the same for method and headers when wrapping that
 * request in an MtopBusiness. Callers build the MtopRequest first and then pass it to
 * createMtopBusiness.
 */
package com.alibaba.android.umf.node.service.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.umf.datamodel.service.nextrpc.RequestEntity;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.util.TaoHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Turns a UMF or AURA request description into the gateway request that next-rpc sends: API,
 * version and data parameters into the MtopRequest; method and headers onto the MtopBusiness.
 */
public final class RequestUtil {

    /**
     * Only static helpers; the private constructor blocks instances.
     */
    private RequestUtil() {
    }

    @NonNull
    public static MtopRequest createMtopRequest(@NonNull RequestEntity requestEntity) {
        return createMtopRequest(requestEntity.api, requestEntity.version, requestEntity.dataParams, requestEntity.needSession);
    }

    @NonNull
    public static MtopRequest createMtopRequest(@NonNull AURANextRPCEndpoint endpoint) {
        return createMtopRequest(endpoint.getApi(), endpoint.getVersion(), endpoint.getDataParams(), endpoint.isNeedSession());
    }

    @NonNull
    public static MtopBusiness createMtopBusiness(@NonNull MtopRequest mtopRequest, @NonNull RequestEntity requestEntity) {
        return createMtopBusiness(mtopRequest, requestEntity.postMethod, requestEntity.headers);
    }

    @NonNull
    public static MtopBusiness createMtopBusiness(@NonNull MtopRequest mtopRequest, @NonNull AURANextRPCEndpoint endpoint) {
        return createMtopBusiness(mtopRequest, endpoint.isPostMethod(), endpoint.getRequestHeaders());
    }

    @NonNull
    private static MtopRequest createMtopRequest(String api, String version, @Nullable Map<String, String> params, boolean needSession) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        // One flag drives both ecode and session, so a request never asks for one without the
        // other.
        request.setNeedEcode(needSession);
        request.setNeedSession(needSession);
        // The parameters are copied into a new map, so later changes to the caller's map leave the
        // request unchanged; null gives an empty map.
        request.dataParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        return request;
    }

    @NonNull
    private static MtopBusiness createMtopBusiness(@NonNull MtopRequest mtopRequest, boolean postMethod,
                                                   @Nullable Map<String, String> headers) {
        // Built on the Mtop instance of the global application with the app's TTID.
        MtopBusiness business = MtopBusiness.build(Mtop.instance(Globals.getApplication()), mtopRequest, TaoHelper.getTTID());
        business.reqMethod(postMethod ? MethodEnum.POST : MethodEnum.GET);
        // Headers are set only when there is at least one; a null or empty map leaves them
        // untouched.
        if (headers != null && !headers.isEmpty()) {
            business.headers(headers);
        }
        return business;
    }
}
