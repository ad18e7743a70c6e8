/*
 * Gives next-rpc extensions do-nothing defaults: no extra data parameters or headers (both null)
 * and no reaction before sending or on receipt. Flow data is ignored. Only the user context from
 * onCreate is kept, and subclasses read it through getUserContext.
 */
package com.alibaba.android.aura.service.nextrpc.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;

import java.util.Map;

/**
 * A next-rpc extension that adds nothing and watches nothing; subclasses override the hooks they
 * need.
 */
public abstract class AbsAURANextRPCExtension implements IAURANextRPCExtension {
    private AURAUserContext mUserContext;

    /**
     * Not marked CallSuper, so an override that skips super leaves getUserContext returning null.
     */
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mUserContext = userContext;
    }

    /**
     * The flow data and the error callback are dropped here, unlike in the aspect base classes.
     */
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Null means there is nothing to add to the request's data.
     */
    @Nullable
    @Override
    public Map<String, String> getDataParams() {
        return null;
    }

    /**
     * Null means there are no extra headers.
     */
    @Nullable
    @Override
    public Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public void willSendRequest(@NonNull AURANextRPCEndpoint endpoint) {
    }

    @Override
    public void didReceiveResponse(@NonNull AURANextPRCResponse response) {
    }

    protected AURAUserContext getUserContext() {
        return mUserContext;
    }
}
