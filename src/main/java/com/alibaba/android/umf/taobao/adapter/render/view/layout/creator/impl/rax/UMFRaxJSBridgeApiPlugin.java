/*
 * Gives a rax page its render components by key through a lookup function, together with the run
 * context. Each request runs the function at that moment, so the page sees the current component
 * rather than one captured when the plugin was built.
 */
package com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.func.IUMFFunction;

/**
 * The bridge through which a rax page reads its components: a component by key, looked up when
 * the page asks.
 */
public class UMFRaxJSBridgeApiPlugin {
    @NonNull
    private final IUMFFunction<String, AURARenderComponent> mComponentGetter;
    @NonNull
    private final UMFRuntimeContext mRuntimeContext;

    public UMFRaxJSBridgeApiPlugin(@NonNull IUMFFunction<String, AURARenderComponent> componentGetter,
                                   @NonNull UMFRuntimeContext runtimeContext) {
        mComponentGetter = componentGetter;
        mRuntimeContext = runtimeContext;
    }

    @Nullable
    public AURARenderComponent getComponent(@NonNull String key) {
        // Returns whatever the function gives for the key, null included.
        return mComponentGetter.apply(key);
    }

    @NonNull
    public UMFRuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }
}
