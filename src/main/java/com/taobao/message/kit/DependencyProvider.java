/*
 * The host app implements this to hand the message kit its collaborators, one getter per provider
 * with no arguments. The getters cover environment params, logging, time, pinyin, two connection
 * adapters, file sync, configurable info and its default, monitoring, user and page tracking, AB
 * solutions, runtime exceptions and a config center. Nothing here says when each getter is called
 * or whether it may return null.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;

/**
 * What the app gives the message kit: its environment, connections, storage of files, settings,
 * tracking and logging. DependencyManager hands each part on to ConfigManager.
 */
public interface DependencyProvider {

    EnvParamsProvider getEnvParamsProvider();

    LogProvider getLogAdapter();

    TimeProvider getTimeProvider();

    PinYinProvider getPinYinAdapter();

    /**
     * Upstream and downstream connections are asked for separately with the same adapter type. An
     * implementation may return one shared object or two distinct ones.
     */
    IBaseConnectionAdapter getUpstreamConnectionAdapter();

    IBaseConnectionAdapter getDownstreamConnectionAdapter();

    FileSyncProvider getFileSyncProvider();

    ConfigurableInfoProvider getConfigurableInfoProvider();

    MonitorProvider getMonitorProvider();

    UserTrackProvider getUserTrackProvider();

    IABSolitionProvider getABSolutionProvider();

    IRTExceptionHandler getRTExceptionHandler();

    PageTrackProvider getPageTrackProvider();

    IConfigCenter getConfigCenter();

    /**
     * Kept apart from getConfigurableInfoProvider, so built-in defaults and the configurable
     * values can come from different objects.
     */
    IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider();
}
