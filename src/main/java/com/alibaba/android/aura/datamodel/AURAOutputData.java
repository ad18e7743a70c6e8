package com.alibaba.android.aura.datamodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;

/**
 * What a service or flow hands on: its output and the flow's and page's data at that point.
 */
public class AURAOutputData<T> {
    private final T mData;
    private final AURAFlowData mFlowData;
    private final AURAGlobalData mGlobalData;

    public AURAOutputData(@Nullable T data, @NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData) {
        mData = data;
        mFlowData = flowData;
        mGlobalData = globalData;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @NonNull
    public AURAFlowData getFlowData() {
        return mFlowData;
    }

    @NonNull
    public AURAGlobalData getGlobalData() {
        return mGlobalData;
    }
}
