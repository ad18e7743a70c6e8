/*
 * Creates UMF instances. create initializes the display utilities with the given Context, builds a
 * UMFInstanceDelegate and runs its init, then returns that delegate rather than the wrapper. Each
 * wrapper method forwards to the delegate and returns the delegate, so chained calls continue on
 * it.
 */
package com.alibaba.android.umf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.util.AURADisplayUtil;
import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.node.IUMFNode;

/**
 * UMF处理分发类
 */
public final class UMFInstance implements IUMFInstance {
    private static final String TAG = "UMFInstance";
    @NonNull
    private IUMFInstanceDelegate mUMFInstanceDelegate;

    /**
     * Always throws, so the no-argument constructor cannot yield an instance, even when reached
     * through reflection.
     */
    @Deprecated
    private UMFInstance() throws IllegalAccessException {
        throw new IllegalAccessException("do not call this construct");
    }

    private UMFInstance(@NonNull Context context) {
        // Display setup and delegate init both run inside this constructor, so the delegate
        // returned by create is already initialized.
        AURADisplayUtil.init(context);
        this.mUMFInstanceDelegate = new UMFInstanceDelegate();
        mUMFInstanceDelegate.init(context);
    }

    public static IUMFInstance create(@NonNull Context context) {
        UMFLogger.get().d(TAG, "create");
        UMFInstance umf = new UMFInstance(context);
        // The UMFInstance wrapper itself is not returned; callers hold the delegate directly.
        return umf.mUMFInstanceDelegate;
    }

    /*****************************************
     * Instance Callback
     *****************************************/
    @Override
    public void destroy() {
        UMFLogger.get().d(TAG, "destroy");
        mUMFInstanceDelegate.destroy();
        // The delegate reference is dropped after the delegate's own destroy runs, so this wrapper
        // is finished after destroy.
        mUMFInstanceDelegate = null;
    }

    @Override
    @NonNull
    public IUMFInstance registerPluginCenter(@NonNull IUMFPluginCenter... pluginCenters) {
        mUMFInstanceDelegate.registerPluginCenter(pluginCenters);
        return mUMFInstanceDelegate;
    }

    @NonNull
    @Override
    public IUMFInstance registerNode(@NonNull String nodeId, @NonNull IUMFNode nodeIns) {
        mUMFInstanceDelegate.registerNode(nodeId, nodeIns);
        return mUMFInstanceDelegate;
    }

    @NonNull
    @Override
    public IUMFInstance withConfig(@NonNull String filePath) {
        UMFLogger.get().d(TAG, "init");
        mUMFInstanceDelegate.withConfig(filePath);
        return mUMFInstanceDelegate;
    }

    @Override
    public void execute(@NonNull final String id, @NonNull final UMFBaseIO inputIO,
                        @Nullable final UMFRuntimeContext runtimeContext, @Nullable final AbsUMFSimpleCallback<UMFBaseIO> rootCallback) {
        UMFLogger.get().d(TAG, "execute");
        mUMFInstanceDelegate.execute(id, inputIO, runtimeContext, rootCallback);
    }
}
