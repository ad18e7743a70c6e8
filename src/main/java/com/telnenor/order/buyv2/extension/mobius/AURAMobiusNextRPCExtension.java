/*
 * Hooks into AURA network calls to capture the latest request and response. Before each send, the
 * endpoint is recorded in a lazily created MobiusModel. On each response, the request/response
 * pair is first logged to Umbrella monitoring. Then, only if uploading is enabled, the response is
 * added to the model and the model is published in the flow data for the aspect extension to
 * upload. The static mEnableUpload flag is the shared switch that the aspect extension reads.
 */
package com.telnenor.order.buyv2.extension.mobius;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.aura.service.nextrpc.extension.AbsAURANextRPCExtension;
import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.fastjson.JSON;
import com.telnenor.order.buyv2.utils.TBBuyOrangeConfig;
import com.taobao.android.ultron.utils.DebugUtils;

/**
 * @Filename: AURAMobiusNextRPCExtension
 */

@AURAExtensionImpl(code = AURAMobiusNextRPCExtension.CODE)
public final class AURAMobiusNextRPCExtension extends AbsAURANextRPCExtension {

    static final String CODE = "aura.impl.nextrpc.mobius";
    /**
     * Flow data key under which the MobiusModel is published; the aspect extension reads the same
     * key.
     */
    public static final String FLOW_DATA_MOBIUS = "flow_data_mobius";
    /**
     * This field is static, so every instance and the aspect extension see the value set by the
     * most recent onCreate.
     */
    public  static boolean mEnableUpload;
    /**
     * One model per extension instance; each new request or response overwrites the previous one.
     */
    private MobiusModel mMobiusModel;
    private AURAFlowData mFlowData;
    private AURAUserContext mUserContext;

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mUserContext = userContext;
        // Upload requires both a debuggable app context and the remote config switch.
        mEnableUpload = DebugUtils.isDebuggable(userContext.getContext()) && TBBuyOrangeConfig.isUploadData();
    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback callback) {
        mFlowData = flowData;
    }

    @Override
    public void willSendRequest(@NonNull AURANextRPCEndpoint endpoint) {
        getMobiusModel().setRequest(endpoint);
    }

    @Override
    public void didReceiveResponse(@NonNull AURANextPRCResponse response) {
        // Monitoring runs whether or not upload is enabled.
        umbrellaTracker(getMobiusModel().getRequest(), response);
        if (!mEnableUpload) {
            return;
        }
        getMobiusModel().setResponse(response);
        // The model is published only when uploading is enabled, so
        // AURAMobiusAspectLifeCycleExtension finds it only in that case.
        mFlowData.update(FLOW_DATA_MOBIUS, mMobiusModel);
    }

    @NonNull
    private MobiusModel getMobiusModel() {
        if (mMobiusModel == null) {
            mMobiusModel = new MobiusModel();
        }
        return mMobiusModel;
    }

    private void umbrellaTracker(@Nullable AURANextRPCEndpoint request, @Nullable AURANextPRCResponse response) {
        // Any exception from the monitoring call is swallowed, so logging cannot interrupt
        // response handling.
        try {
            if (response != null && request != null) {
                UmbrellaServiceFetcher.getUmbrella()
                        .logMtopResponse("AURAMonitor", mUserContext.getBizCode(), null,
                        response.getMainOriginResponse(), JSON.toJSONString(request), null, null);
            }
        } catch (Throwable e) {
            // monitoring failures must not affect the request flow
        }
    }
}
