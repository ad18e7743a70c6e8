package com.alibaba.android.aura.service;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;

/**
 * An extension of a page: created once with the page's user context, told of the data of each
 * flow that runs it, destroyed with the page.
 */
public interface IAURAExtension {
    void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager);

    void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback);

    void onDestroy();
}
