/*
 * Captures each network request and its response for the upload done by
 * AURAMobiusAspectLifeCycleExtension, and logs every response through UmbrellaServiceFetcher.
 * onCreate sets the static mEnableUpload flag from the debuggable state and
 * TBBuyOrangeConfig.isUploadData(). willSendRequest stores the endpoint in one reused MobiusModel.
 * didReceiveResponse logs the pair and then, if the flag is on, adds the response and publishes
 * the model in the flow data under FLOW_DATA_MOBIUS.
 */
package com.taobao.android.purchase.aura.extension.mobius;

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

@AURAExtensionImpl(code = "aura.impl.nextrpc.mobius")
public final class AURAMobiusNextRPCExtension extends AbsAURANextRPCExtension {
    /**
     * Flow data key under which the model is published; AURAMobiusAspectLifeCycleExtension reads
     * the same key.
     */
    public static final String FLOW_DATA_MOBIUS = "flow_data_mobius";
    //当前是否是 enable upload
    public static boolean mEnableUpload;

    private AURAUserContext mUserContext;
    private AURAFlowData mFlowData;
    /**
     * Created once and reused, so each request and response overwrites the previous one and the
     * flow data holds the latest pair.
     */
    private MobiusModel mMobiusModel;

    @NonNull
    private MobiusModel getMobiusModel() {
        if (mMobiusModel == null) {
            mMobiusModel = new MobiusModel();
        }
        return mMobiusModel;
    }

    @Override
    public void didReceiveResponse(@NonNull AURANextPRCResponse response) {
        // Logging runs before the flag check, so it covers every response. The request is null if
        // willSendRequest was never called, and umbrellaTracker then skips.
        AURANextRPCEndpoint request = getMobiusModel().getRequest();
        umbrellaTracker(request, response);
        if (!mEnableUpload) {
            return;
        }

        MobiusModel model = getMobiusModel();
        model.setResponse(response);
        mFlowData.update(FLOW_DATA_MOBIUS, mMobiusModel);
    }

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mUserContext = userContext;
        mEnableUpload = DebugUtils.isDebuggable(userContext.getContext()) && TBBuyOrangeConfig.isUploadData();
    }

    private void umbrellaTracker(@Nullable AURANextRPCEndpoint request, @Nullable AURANextPRCResponse response) {
        if (response == null || request == null) {
            return;
        }
        try {
            // Any throwable from logging is swallowed so response handling continues.
            UmbrellaServiceFetcher.getUmbrella().logMtopResponse(
                "AURAMonitor", mUserContext.getBizCode(), null, response.getMainOriginResponse(), JSON.toJSONString(request),
                null, null);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
        mFlowData = flowData;
    }

    @Override
    public void willSendRequest(@NonNull AURANextRPCEndpoint endpoint) {
        getMobiusModel().setRequest(endpoint);
    }
}
