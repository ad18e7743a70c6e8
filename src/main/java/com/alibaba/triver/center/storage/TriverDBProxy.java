package com.alibaba.triver.center.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-info database (table cached_app_info2) behind AppInfoStorage, registered through RVProxy by the host.
 */
public interface TriverDBProxy extends Proxiable {

    boolean isReady();

    void execSQL(String sql);

    /** The rows the query selects, by appId. */
    Map<String, AppInfoDao> querySQL(String sql);

    boolean insertOrUpdate(AppInfoDao appInfoDao);

    /** The plugin rows (table cached_plugin_info) the query selects. */
    List<PluginInfoDao> queryPluginSQL(String sql);

    /** The app ids of the subscription rows (table cached_plugin_subscription) the query selects. */
    Set<String> queryPluginSubscriptionSQL(String sql);
}
