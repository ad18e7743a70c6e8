/*
 * Declares an AURA extension point that is invoked before a linkage trigger's adjust step,
 * receiving the trigger and a nullable list of instances.
 */
package com.alibaba.android.aura.taobao.adapter.extension.linkage.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.IAURAInstance;
import com.alibaba.android.aura.datamodel.linkage.UMFLinkageTrigger;
import com.alibaba.android.aura.service.IAURAExtension;

import java.util.List;

public interface IAURAAdjustTriggerExtension extends IAURAExtension {
    void beforeExecuteAdjust(@NonNull UMFLinkageTrigger linkageTrigger, @Nullable List<IAURAInstance> sortListBySequence);

}
