package com.alibaba.android.umf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.impl.AbsUMFService;
import com.alibaba.android.umf.workflow.IUMFWorkflow;
import com.alibaba.android.umf.workflow.UMFSerialWorkflow;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The plugin centers an instance registered, merged: a later center's entry replaces an earlier
 * one of the same code. Workflows are looked up by type; "serial" runs the nodes one after another.
 */
public class UMFGlobalPluginCenter {
    private final Map<String, Class<? extends IUMFExtension>> mExtensionImpls = new HashMap<>();
    private final Map<String, AbstractMap.SimpleEntry<String, Class<? extends IUMFExtension>>> mExtensions = new HashMap<>();
    private final Map<String, Class<? extends AbsUMFService>> mServices = new HashMap<>();

    public void register(@NonNull IUMFPluginCenter... pluginCenters) {
        for (IUMFPluginCenter center : pluginCenters) {
            if (center == null) {
                continue;
            }
            mExtensionImpls.putAll(center.extensionImplMap());
            mExtensions.putAll(center.extensionMap());
            mServices.putAll(center.serviceMap());
        }
    }

    @Nullable
    public Class<? extends IUMFExtension> getExtensionImplClass(@NonNull String code) {
        return mExtensionImpls.get(code);
    }

    /** The interface of the extension kind of that ability code. */
    @Nullable
    public Class<? extends IUMFExtension> getExtension(@NonNull String abilityCode) {
        AbstractMap.SimpleEntry<String, Class<? extends IUMFExtension>> entry = mExtensions.get(abilityCode);
        return entry == null ? null : entry.getValue();
    }

    @Nullable
    public Class<? extends AbsUMFService> getServiceClass(@NonNull String code) {
        return mServices.get(code);
    }

    /** The workflow of that type; every type runs serially for now. */
    @NonNull
    public IUMFWorkflow<UMFBaseIO, UMFBaseIO> getWorkFlow(@Nullable String type) {
        return new UMFSerialWorkflow();
    }

    public void clear() {
        mExtensionImpls.clear();
        mExtensions.clear();
        mServices.clear();
    }
}
