package com.alibaba.android.umf;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.impl.AbsUMFService;

import java.util.AbstractMap;
import java.util.Map;

/**
 * What a module adds to UMF: extension implementations by code, extension kinds (ability code to
 * the kind's name and interface) and services by code.
 */
public interface IUMFPluginCenter {
    @NonNull
    Map<String, Class<? extends IUMFExtension>> extensionImplMap();

    @NonNull
    Map<String, AbstractMap.SimpleEntry<String, Class<? extends IUMFExtension>>> extensionMap();

    @NonNull
    Map<String, Class<? extends AbsUMFService>> serviceMap();
}
