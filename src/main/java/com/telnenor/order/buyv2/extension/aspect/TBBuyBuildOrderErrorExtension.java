/*
 * Handles order-build errors that come from the next-RPC service domain and turns them into page
 * actions and an error report. onError reads the remote response from the error's extra params and
 * lets AliBuyErrorHandle.dataUpdateIfNeed claim it first. It then derives a shown message, an HTTP
 * code and a mapping code from the main mtop response, and branches on the return code. Depending
 * on the branch it finishes the activity, hands off to AddressUtils, calls an address helper, or
 * opens the common error window. Unless it returned early, the return code and a branch-specific
 * message go to BlurTool$$ExternalSyntheticOutline0.m together with getErrorCallback().
 */
package com.telnenor.order.buyv2.extension.aspect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.utils.BlurTool$$ExternalSyntheticOutline0;
import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.logger.AURALogger;
import com.alibaba.android.aura.util.AURAMapValueGetter;
import com.telnenor.order.address.AddressUtils;
import com.taobao.android.buy.AliBuyErrorHandle;
import com.taobao.android.buy.internal.request.QueryKey;
import com.taobao.android.buy.internal.request.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

@AURAExtensionImpl(code = "tbbuy.impl.aspect.error.build")
public final class TBBuyBuildOrderErrorExtension extends AbsAURAErrorExtension {

    private void processErrorMtopBizUserAddressIsFull(Context activity, final String errorMsg,
                                                      final String errorCode, QueryKey queryKey) {
    }

    private void processErrorMtopBizUserAddressIsNotFull(Context activity, final String errorMsg,
                                                         final String errorCode, QueryKey queryKey) {
    }

    @Override
    public void onError(AURAError error) {
        error.getCode();
        // Errors from any other domain are ignored here and nothing is reported.
        if (!"AURANextRPCServiceDomain".equals(error.getDomain())) {
            return;
        }
        Map<String, Object> extParams = error.getExtParams();
        AURANextPRCResponse remoteResponse = AURAMapValueGetter.getValue(extParams, "NextRPCRemoteResponse", AURANextPRCResponse.class, null);
        if (remoteResponse == null) {
            AURALogger.get().e("TBBuyBuildOrderErrorExtension", "onError", "remoteResponse is null");
            return;
        }

        // A true result means the response was absorbed as a data update, so no error handling or
        // report follows.
        if (AliBuyErrorHandle.dataUpdateIfNeed(getUserContext(), remoteResponse)) {
            return;
        }

        String errorCode = remoteResponse.getRetCode();
        // message reported to the error callback; the shown message is errorMessage
        String errorMsg = remoteResponse.getRetMsg();
        String errorMessage;
        MtopResponse mtopResponse = remoteResponse.getMainOriginResponse();
        String mappingCode = null;
        // Defaults to 200 when there is no mtop response, so the 419 branch below can only fire
        // when an mtop response actually carries 419.
        int httpCode = 200;

        if(mtopResponse != null){
            httpCode = mtopResponse.getResponseCode();
            mappingCode = mtopResponse.getMappingCode();
        }

        // Shown-message precedence: with no mtop response, the next-RPC retMsg is used; a network
        // error or a locked API gets a fixed text; otherwise the mtop response's own retMsg is
        // used.
        if(mtopResponse == null){
            errorMessage = errorMsg;
        }else if (mtopResponse.isNetworkError()) {
            errorMessage = "请检查网络设置后重试";
        } else if (mtopResponse.isApiLockedResult()) {
            errorMessage = "前方拥挤，亲稍等再试试";
        } else {
            errorMessage = mtopResponse.getRetMsg();
        }
        Context activity = getUserContext().getContext();

        RequestHelper requestHelper = getUserContext().getObject("aliBuyRequestHelper", RequestHelper.class);
        QueryKey queryKey = null;
        // After the null check below, queryKey is never null. A missing helper silently gets an
        // empty-map key, while a helper that returns null gets an empty key plus an
        // "emptyQueryKey" report.
        if (requestHelper == null) {
            HashMap<String, String> deposit = new HashMap<>();
            queryKey = new QueryKey(deposit);
        } else {
            queryKey = requestHelper.getQueryKey();
        }
        if (queryKey == null){
            queryKey = new QueryKey(new HashMap<String, String>());
            BlurTool$$ExternalSyntheticOutline0.m(1, "TaobaoPurchaseExt", "emptyQueryKey", "queryKey为空", getErrorCallback());
        }
        // This code returns without any page action or report.
        if ("F-10000-00-15-002".equals(errorCode)) {
            return;
        }
        if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
            if (activity instanceof Activity) {
                ((Activity) activity).finish();
            }
        } else if ("F-10002-11-12-028".equals(errorCode) || "NO_ADDRESS".equals(errorCode)) {
            AddressUtils.dealWithNoAddress(activity, errorMessage);
            errorMsg = "请先设置收货地址";
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL".equals(errorCode)) {
            // A non-empty mappingCode takes priority, so with mappingCode "" or null the raw
            // errorCode is passed.
            processErrorMtopBizUserAddressIsNotFull(activity, errorMessage, TextUtils.isEmpty(mappingCode) ? errorCode : mappingCode,
                    queryKey);
            errorMsg = "提示";
        } else if ("MTOP_BIZ_USER_ADDRESS_IS_FULL".equals(errorCode)) {
            processErrorMtopBizUserAddressIsFull(activity, errorMessage, TextUtils.isEmpty(mappingCode) ? errorCode : mappingCode,
                    queryKey);
            errorMsg = "提示";
        } else {
            // Only codes not matched above reach here, so a 419 with, for example, NO_ADDRESS
            // still takes the address branch.
            if (httpCode == 419) {
                if (activity instanceof Activity) {
                    ((Activity) activity).finish();
                }
                errorMsg = "稍等片刻";
            } else {
                String finalErrorCode = TextUtils.isEmpty(mappingCode) ? errorCode : mappingCode;
                errorMsg = "稍等片刻";
                showCommonErrorWindow(activity, mtopResponse,
                        "稍等片刻", finalErrorCode, errorMessage, false);
            }
        }

        // Reports the raw errorCode, never the mapping code. For session expiry errorMsg is still
        // the response's retMsg, because that branch does not overwrite it.
        BlurTool$$ExternalSyntheticOutline0.m(1, "TaobaoPurchaseExt", errorCode, errorMsg, getErrorCallback());
    }
}
