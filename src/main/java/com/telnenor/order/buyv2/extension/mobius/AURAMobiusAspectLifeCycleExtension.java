/*
 * Sends a debug upload of each network call's request and response after an AURA flow finishes.
 * The NextRPC extension stores a MobiusModel in the flow data. After each flow, this extension
 * checks the static upload flag, reads that model and flattens its request and response into a map
 * of strings. It then starts a separate upload workflow with that map as POST parameters. It
 * relies on onCreate and onDataChanged having run first, because afterFlowExecute reads the
 * context and flow data they store.
 */
package com.telnenor.order.buyv2.extension.mobius;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.datamodel.AURAAspectInfo;
import com.alibaba.android.aura.datamodel.AURAOutputData;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCIO;
import com.alibaba.android.aura.service.aspect.extension.AbsAURAAspectLifecycleExtension;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Filename: AURAMobiusAspectLifeCycleExtension
 * @Description: 发埋点
 */

@AURAExtensionImpl(code = AURAMobiusAspectLifeCycleExtension.CODE)
public final class AURAMobiusAspectLifeCycleExtension extends AbsAURAAspectLifecycleExtension {

    static final String CODE = "aura.impl.aspect.lifecycle.mobius";
    /**
     * Kept from onCreate so that the upload workflow can be started on the same AURA instance.
     */
    private AURAUserContext mUserContext;
    /**
     * Latest flow data from onDataChanged, where AURAMobiusNextRPCExtension stores the MobiusModel
     * under FLOW_DATA_MOBIUS.
     */
    private AURAFlowData mFlowData;

    @CallSuper
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        super.onCreate(userContext, extensionManager);
        mUserContext = userContext;
    }

    @CallSuper
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback callback) {
        super.onDataChanged(flowData, globalData, callback);
        mFlowData = flowData;
    }

    @CallSuper
    @Override
    public void afterFlowExecute(@NonNull AURAOutputData output, @NonNull AURAAspectInfo aspectInfo, boolean isSucceed) {
        super.afterFlowExecute(output, aspectInfo, isSucceed);
        // This static flag is set in AURAMobiusNextRPCExtension.onCreate and is true only when the
        // app is debuggable and TBBuyOrangeConfig.isUploadData() allows it.
        if (!AURAMobiusNextRPCExtension.mEnableUpload) {
            return;
        }
        MobiusModel mobiusModel = mFlowData.get(AURAMobiusNextRPCExtension.FLOW_DATA_MOBIUS, MobiusModel.class);
        // The model is absent when no response has been stored in the flow data, so there is
        // nothing to upload.
        if (mobiusModel == null) {
            return;
        }
        uploadData(mobiusModel.getRequest(), mobiusModel.getResponse());
    }

    //发送异步埋点请求
    private void uploadData(@Nullable AURANextRPCEndpoint request, @Nullable AURANextPRCResponse response) {
        // Each key is added only when its source is non-null, so a request with params but no
        // response yields a map holding just "request".
        HashMap<String, String> data = new HashMap<>();
        if (request != null) {
            Map<String, String> params = request.getDataParams();
            if (params != null) {
                data.put(AURAMobiusConstant.KEY_REQUEST, JSON.toJSONString(params));
            }
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                data.put(AURAMobiusConstant.KEY_REQUEST_HEADERS, JSON.toJSONString(headers));
            }
        }
        if (response != null) {
            // The api key is added whenever a response exists, even if getApi() returns null,
            // which HashMap accepts.
            data.put(AURAMobiusConstant.KEY_API, response.getApi());
            JSON body = response.getBody();
            if (body != null) {
                // The body is already a fastjson JSON value, so toString() gives its JSON text
                // without further serialization.
                data.put(AURAMobiusConstant.KEY_RESPONSE, body.toString());
            }
            // Response headers can hold several values per name, so the list values are serialized
            // as JSON arrays.
            Map<String, List<String>> headers = response.getHeaders();
            if (headers != null) {
                data.put(AURAMobiusConstant.KEY_RESPONSE_HEADERS, JSON.toJSONString(headers));
            }
        }
        executorNextRPCWorkflow(data);
    }

    /**
     * API name the collected data is posted to.
     */
    private static final String KEY_MOBIUS_API = "mtop.taobao.ultron.upload";

    /**
     * Builds a POST endpoint, version 1.0 with the UNIT_TRADE unit strategy, carrying the
     * collected map as params, and runs it through the instance's "aura.workflow.mobius.upload"
     * flow rather than the flow that just finished.
     */
    private void executorNextRPCWorkflow(@NonNull Map<String, String> data) {
        final AURANextRPCEndpoint.Builder builder = new AURANextRPCEndpoint.Builder();
        builder.api(KEY_MOBIUS_API)
                .version("1.0")
                .unitStrategy("UNIT_TRADE")
                .postMethod(true)
                .params(data);
        AURANextRPCEndpoint nextRPCEndpoint = new AURANextRPCEndpoint(builder);
        final AURANextRPCIO nextRPCIO = new AURANextRPCIO("", nextRPCEndpoint);
        mUserContext.getAURAInstance().executeFlow("aura.workflow.mobius.upload", nextRPCIO, null);
    }
}
