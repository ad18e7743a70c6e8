/*
 * Forwards the request and response captured for the latest network call to a separate upload
 * workflow once a flow finishes. onCreate keeps the user context and onDataChanged keeps the flow
 * data. afterFlowExecute checks the static upload flag owned by AURAMobiusNextRPCExtension and
 * reads the MobiusModel that extension stored in the flow data. uploadData turns the pair into a
 * string map, and executorNextRPCWorkflow wraps that map in a POST endpoint and runs the upload
 * flow through the user context's instance.
 */
package com.taobao.android.purchase.aura.extension.mobius;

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

@AURAExtensionImpl(code = "aura.impl.aspect.lifecycle.mobius")
public final class AURAMobiusAspectLifeCycleExtension extends AbsAURAAspectLifecycleExtension {

    /**
     * API name given to the upload endpoint; its version and unit strategy are set alongside it in
     * executorNextRPCWorkflow.
     */
    private static final String KEY_MOBIUS_API = "mtop.taobao.ultron.upload";
    private AURAFlowData mFlowData;
    private AURAUserContext mUserContext;

    /**
     * Needs onCreate to have run first, since mUserContext is only set there. The map becomes the
     * endpoint's params, and the flow starts with a null third argument, so nothing here receives
     * the upload's result.
     */
    private void executorNextRPCWorkflow(@NonNull Map<String, String> data) {
        AURANextRPCEndpoint.Builder builder = new AURANextRPCEndpoint.Builder();
        builder.api(KEY_MOBIUS_API)
            .version("1.0")
            .unitStrategy("UNIT_TRADE")
            .postMethod(true)
            .params(data);
        AURANextRPCEndpoint endpoint = new AURANextRPCEndpoint(builder);
        AURANextRPCIO io = new AURANextRPCIO("", endpoint);
        mUserContext.getAURAInstance().executeFlow("aura.workflow.mobius.upload", io, null);
    }

    /**
     * Each part that is present is stored as JSON text under its AURAMobiusConstant key. A null
     * request, response or sub-map just leaves that key out, so two nulls still send an empty map.
     * Example: request params {a=1} become "request" -> {"a":"1"}.
     */
    private void uploadData(@Nullable AURANextRPCEndpoint request, @Nullable AURANextPRCResponse response) {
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
            // Stored even when getApi returns null, since HashMap accepts null values.
            data.put(AURAMobiusConstant.KEY_API, response.getApi());
            JSON jsonData = response.getBody();
            if (jsonData != null) {
                data.put(AURAMobiusConstant.KEY_RESPONSE, jsonData.toString());
            }
            Map<String, List<String>> headers = response.getHeaders();
            if (headers != null) {
                data.put(AURAMobiusConstant.KEY_RESPONSE_HEADERS, JSON.toJSONString(headers));
            }
        }
        executorNextRPCWorkflow(data);
    }

    /**
     * Runs after every flow, whatever success is, but uploads only when the shared flag is on and
     * a model exists; onDataChanged must already have supplied mFlowData.
     */
    @CallSuper
    @Override
    public void afterFlowExecute(@NonNull AURAOutputData returnData, @NonNull AURAAspectInfo aspectInfo, boolean success) {
        super.afterFlowExecute(returnData, aspectInfo, success);
        if (!AURAMobiusNextRPCExtension.mEnableUpload) {
            return;
        }

        MobiusModel model = mFlowData.get(AURAMobiusNextRPCExtension.FLOW_DATA_MOBIUS, MobiusModel.class);
        if (model == null) {
            return;
        }
        uploadData(model.getRequest(), model.getResponse());
    }

    @CallSuper
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        super.onCreate(userContext, extensionManager);
        mUserContext = userContext;
    }

    @CallSuper
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
        super.onDataChanged(flowData, globalData, errorCallback);
        this.mFlowData = flowData;
    }
}
