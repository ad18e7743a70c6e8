package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database behind AppInfoStorage and PluginInfoStorage (tables cached_app_info2,
 * cached_plugin_info and cached_plugin_subscription), registered through RVProxy by the host.
 */
public interface TriverDBProxy extends Proxiable {

    boolean isReady();

    boolean execSQL(String sql);

    /** The app rows the query selects, by appId. */
    Map<String, AppInfoDao> querySQL(String sql);

    boolean insertOrUpdate(AppInfoDao appInfoDao);

    List<PluginInfoDao> queryPluginSQL(String sql);

    /** The plugin ids of the subscription rows the query selects. */
    Set<String> queryPluginSubscriptionSQL(String sql);
}
