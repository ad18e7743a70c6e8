/*
 * Keeps what the framework hands an error aspect so subclasses can reach it later. onCreate
 * records the page's user context, and each onDataChanged replaces the stored error callback with
 * the latest flow's. getErrorCallback returns null until a flow has called onDataChanged.
 */
package com.alibaba.android.aura.service.aspect.extension;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;

/**
 * An error aspect: keeps the page's user context and the flow's error callback for the subclass,
 * which handles the errors.
 */
public abstract class AbsAURAAspectErrorExtension implements IAURAAspectErrorExtension {
    private AURAUserContext mUserContext;
    private IAURAErrorCallback mErrorCallback;

    /**
     * Overrides must call this, or getUserContext keeps returning null.
     */
    @CallSuper
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mUserContext = userContext;
    }

    @CallSuper
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
        // Each flow overwrites this, so only the most recent flow's callback is kept.
        mErrorCallback = errorCallback;
    }

    @Override
    public void onDestroy() {
    }

    protected AURAUserContext getUserContext() {
        return mUserContext;
    }

    protected IAURAErrorCallback getErrorCallback() {
        return mErrorCallback;
    }
}
