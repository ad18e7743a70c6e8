package com.alibaba.android.aura.service.aspect.extension;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.datamodel.AURAAspectInfo;
import com.alibaba.android.aura.datamodel.AURAOutputData;
import com.alibaba.android.aura.service.IAURAExtension;

/**
 * Told before a flow (or a service of it) runs and after it ended, with its output and whether it
 * succeeded.
 */
public interface IAURAAspectLifecycleExtension extends IAURAExtension {
    void beforeFlowExecute(@NonNull AURAAspectInfo aspectInfo);

    void afterFlowExecute(@NonNull AURAOutputData returnData, @NonNull AURAAspectInfo aspectInfo, boolean success);
}
