package com.alibaba.android.aura.datamodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where an aspect extension is called: the code of the flow that runs and, inside it, of the
 * service (null around the whole flow).
 */
public class AURAAspectInfo {
    private final String mFlowCode;
    private final String mServiceCode;

    public AURAAspectInfo(@NonNull String flowCode, @Nullable String serviceCode) {
        mFlowCode = flowCode;
        mServiceCode = serviceCode;
    }

    @NonNull
    public String getFlowCode() {
        return mFlowCode;
    }

    @Nullable
    public String getServiceCode() {
        return mServiceCode;
    }
}
