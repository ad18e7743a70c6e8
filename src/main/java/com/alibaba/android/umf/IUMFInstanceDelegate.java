package com.alibaba.android.umf;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;

/**
 * What does an instance's work: started with a context, and able to run one service of the
 * configuration by id (the workflows run their services through it).
 */
public interface IUMFInstanceDelegate extends IUMFInstance {
    @NonNull
    IUMFInstance init(@NonNull Context context);

    void executeService(@NonNull String serviceId, @NonNull UMFBaseIO input, @Nullable UMFRuntimeContext runtimeContext,
                        @NonNull AbsUMFSimpleCallback<UMFBaseIO> callback);
}
