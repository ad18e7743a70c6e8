package com.alibaba.triver.inside.impl;

import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-info database used when the real one cannot be opened: it is never ready, so the
 * app-info and plugin storages keep to their in-memory caches and every app's info is requested
 * again after a restart.
 */
public class DefDBProxy implements TriverDBProxy {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean execSQL(String sql) {
        return false;
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        return null;
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        return false;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        return null;
    }
}
