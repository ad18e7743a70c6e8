/*
 * Adds an "instanceType" property to the AURA network and render performance reports. onCreate
 * keeps the user context before handing off to the base class. getProperties reads "instanceType"
 * from that context each time it is called and falls back to "default". The context must be set
 * first: getProperties before onCreate dereferences a null field.
 */
package com.taobao.android.detail.core.aura.extension.performance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.taobao.adapter.extension.performance.ext.AbsAURAPerformanceMonitorExtExtension;
import com.alibaba.android.aura.taobao.adapter.extension.performance.extension.IAURANetworkPerformanceMonitorExtExtension;
import com.alibaba.android.aura.taobao.adapter.extension.performance.extension.IAURARenderPerformanceMonitorExtExtension;

import java.util.HashMap;
import java.util.Map;

@AURAExtensionImpl(code = "alidetail.impl.performance.monitor.ext")
public final class AliDetailPerformanceMonitorExtExtension extends AbsAURAPerformanceMonitorExtExtension implements IAURANetworkPerformanceMonitorExtExtension, IAURARenderPerformanceMonitorExtExtension {
    private AURAUserContext mUserContext;

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        // Assigned before the super call, so the context is already set if the base class's
        // onCreate reaches getProperties.
        mUserContext = userContext;
        super.onCreate(userContext, extensionManager);
    }

    @Nullable
    @Override
    public Map<String, String> getProperties() {
        // A new map is built on each call, e.g. {instanceType=default} when the context holds no
        // such entry.
        Map<String, String> properties = new HashMap<>();
        properties.put("instanceType", mUserContext.getObject("instanceType", String.class, "default"));
        return properties;
    }
}
