/*
 * Gives performance report extensions empty lifecycle hooks, so subclasses only supply
 * getProperties, the key-value pairs added to a page's reports.
 */
package com.alibaba.android.aura.taobao.adapter.extension.performance.ext;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.service.IAURAExtension;

import java.util.Map;

/**
 * A performance report extension: the properties it adds to a page's reports.
 */
public abstract class AbsAURAPerformanceMonitorExtExtension implements IAURAExtension {

    /**
     * Overrides are marked to call this, though its body is empty.
     */
    @CallSuper
    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
    }

    /**
     * Flow data is ignored, so the reports depend only on getProperties.
     */
    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Nullable, so callers must handle a null map.
     */
    @Nullable
    public abstract Map<String, String> getProperties();
}
