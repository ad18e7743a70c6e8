/*
 * Gives lifecycle aspects empty defaults for every hook. It keeps the user context from onCreate
 * and the error callback from the latest onDataChanged for subclasses. getUserContext returns null
 * before onCreate runs, and getErrorCallback returns null until a flow has called onDataChanged.
 */
package com.alibaba.android.aura.service.aspect.extension;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.datamodel.AURAAspectInfo;
import com.alibaba.android.aura.datamodel.AURAOutputData;

/**
 * A lifecycle aspect that does nothing around a flow; subclasses override the moments they need
 * and keep calling these.
 */
public abstract class AbsAURAAspectLifecycleExtension implements IAURAAspectLifecycleExtension {
    private AURAUserContext mUserContext;
    private IAURAErrorCallback mErrorCallback;

    /**
     * Overrides must call super, because this is the only place the user context is stored.
     */
    @CallSuper
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mUserContext = userContext;
    }

    @CallSuper
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
        // Each new flow's callback replaces the one stored before it.
        mErrorCallback = errorCallback;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Empty by default, and unlike afterFlowExecute it carries no CallSuper marking, so overrides
     * need not call it.
     */
    @Override
    public void beforeFlowExecute(@NonNull AURAAspectInfo aspectInfo) {
    }

    @CallSuper
    @Override
    public void afterFlowExecute(@NonNull AURAOutputData returnData, @NonNull AURAAspectInfo aspectInfo, boolean success) {
    }

    protected AURAUserContext getUserContext() {
        return mUserContext;
    }

    protected IAURAErrorCallback getErrorCallback() {
        return mErrorCallback;
    }
}
