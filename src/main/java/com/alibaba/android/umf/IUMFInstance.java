package com.alibaba.android.umf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.IUMFNode;

/**
 * A UMF instance: plugin centers and custom nodes registered, a configuration read, and its
 * workflows run by code.
 */
public interface IUMFInstance {
    @NonNull
    IUMFInstance registerPluginCenter(@NonNull IUMFPluginCenter... pluginCenters);

    @NonNull
    IUMFInstance registerNode(@NonNull String nodeId, @NonNull IUMFNode nodeIns);

    @NonNull
    IUMFInstance withConfig(@NonNull String filePath);

    void execute(@NonNull String id, @NonNull UMFBaseIO inputIO, @Nullable UMFRuntimeContext runtimeContext,
                 @Nullable AbsUMFSimpleCallback<UMFBaseIO> rootCallback);

    void destroy();
}
