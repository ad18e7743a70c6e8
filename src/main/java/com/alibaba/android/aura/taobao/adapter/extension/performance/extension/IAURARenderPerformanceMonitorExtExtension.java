package com.alibaba.android.aura.taobao.adapter.extension.performance.extension;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.service.IAURAExtension;

import java.util.Map;

/**
 * Adds properties to a page's render performance reports.
 */
public interface IAURARenderPerformanceMonitorExtExtension extends IAURAExtension {
    @Nullable
    Map<String, String> getProperties();
}
