package com.alibaba.android.umf.node.service;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.IUMFNode;
import com.alibaba.android.umf.node.ability.IUMFExtension;

/**
 * A service of a UMF workflow: created once per instance, given its extensions, run on an input
 * (with hooks before and after) and destroyed with the instance.
 */
public interface IUMFService extends IUMFNode {
    void onCreate();

    void registerExtension(@NonNull String abilityCode, @NonNull String extensionId, int priority,
                           @NonNull IUMFExtension extension, @NonNull Class extensionType);

    void onBeforeExecute(@NonNull UMFBaseIO input, @NonNull UMFRuntimeContext runtimeContext);

    void onExecute(@NonNull UMFBaseIO input, @NonNull UMFRuntimeContext runtimeContext, @NonNull AbsUMFSimpleCallback<UMFBaseIO> callback);

    void onAfterExecute(@NonNull UMFBaseIO output, @NonNull UMFRuntimeContext runtimeContext);

    void onDestroy();
}
