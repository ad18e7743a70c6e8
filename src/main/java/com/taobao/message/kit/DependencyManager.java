/*
 * Takes every adapter and provider from one DependencyProvider and installs them on the
 * ConfigManager singleton. Optional upstream and downstream connection adapters are registered
 * with ConnectionAdapterManager. Finally ConfigurableInfoManager is started, so any config reads
 * and listeners queued before this call reach the provider that was just installed.
 */
package com.taobao.message.kit;

import androidx.annotation.NonNull;

import com.taobao.message.kit.network.ConnectionAdapterManager;

/**
 * Dependency Manager
 * 
 */

public class DependencyManager {

    /**
     * inject Dependency
     */
    public static void injectDependency(@NonNull DependencyProvider dependencyProvider) {
        // Each setter receives whatever the provider returns, null included; only the two
        // connection adapters are checked for null.
        ConfigManager.getInstance().setEnvParamsProvider(dependencyProvider.getEnvParamsProvider());
        ConfigManager.getInstance().setLogAdapter(dependencyProvider.getLogAdapter());
        ConfigManager.getInstance().setTimeProvider(dependencyProvider.getTimeProvider());
        // This provider must be set before the ConfigurableInfoManager init call at the end,
        // because that call replays queued reads and listeners through ConfigManager's provider.
        ConfigManager.getInstance().setConfigurableInfoProvider(dependencyProvider.getConfigurableInfoProvider());
        ConfigManager.getInstance().setMonitorAdapter(dependencyProvider.getMonitorProvider());
        ConfigManager.getInstance().setPinYinAdapter(dependencyProvider.getPinYinAdapter());
        ConfigManager.getInstance().setFileUploadProvider(dependencyProvider.getFileSyncProvider());
        ConfigManager.getInstance().setABSolutionProvider(dependencyProvider.getABSolutionProvider());
        ConfigManager.getInstance().setRTTraceHandler(dependencyProvider.getRTExceptionHandler());
        ConfigManager.getInstance().setConfigCenter(dependencyProvider.getConfigCenter());
        ConfigManager.getInstance().setDefaultConfigurableInfoProvider(dependencyProvider.getDefaultConfigurableInfoProvider());
        ConfigManager.getInstance().setUserTrackProvider(dependencyProvider.getUserTrackProvider());
        ConfigManager.getInstance().setPageTrackProvider(dependencyProvider.getPageTrackProvider());
        // An adapter is registered under slot 1 (upstream) or slot 2 (downstream) only when the
        // provider supplies one; a null adapter leaves that slot untouched.
        if (dependencyProvider.getUpstreamConnectionAdapter() != null) {
            ConnectionAdapterManager.instance().registerConnection(1, dependencyProvider.getUpstreamConnectionAdapter());
        }
        if (dependencyProvider.getDownstreamConnectionAdapter() != null) {
            ConnectionAdapterManager.instance().registerConnection(2, dependencyProvider.getDownstreamConnectionAdapter());
        }

        // 启动初始化ConfigurableInfoManager
        ConfigurableInfoManager.getInstance().init();
    }
}
