/*
 * Serves the ZCache proxy interface by forwarding cache lookups, pack updates and removals to
 * extension points, and by pushing app or plugin packs straight into ZCacheManager. Methods ending
 * in Remote go through ZCachePointRemote, while file path lookup and sub-process config sync go
 * through ZCachePoint. A new point is created on each call, and nothing is cached here. setConfig
 * stores a main switch and a blacklist that isZCacheOpenByAppKey later reads; until setConfig is
 * called, the switch is on and the blacklist is null.
 */
package com.alibaba.triver.kit.zcache.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

public class ZCacheProxy implements IZCacheProxy {
    private boolean mainSwitchOpen = true;

    private String blackList;

    public ZCacheProxy() {
    }

    @Override
    public String getMiniAppFilePathRemote(String appId, String urlPath) {
        ZCachePointRemote zcachePoint = ExtensionPoint.as(ZCachePointRemote.class).create();
        return zcachePoint.getMiniAppFilePathRemote(appId, urlPath);
    }

    @Override
    public Bundle updatePackRemote(String pack, String config, int triggerCondition) {
        ZCachePointRemote zcachePoint = ExtensionPoint.as(ZCachePointRemote.class).create();
        return zcachePoint.updatePackRemote(pack, config, triggerCondition);
    }

    @Override
    public void updatePackRemoteDiscOnly(final AppModel appModelPack) {
        // A null model does nothing. Parsing failures and errors thrown by the update call are
        // caught below and only logged, so callers get no sign of failure.
        if (appModelPack != null) {
            try {
                HashMap<String, JSONObject> parseData = ResUtils.parsePackData(appModelPack);
                if(parseData != null && parseData.size() > 0) {
                    // Only one pack is pushed. If parsing yields several entries, HashMap
                    // iteration order decides which key is used.
                    final String packName = parseData.keySet().iterator().next();
                    final int triggerCondition = 6;
                    // The update result reaches only the callback, which logs the package name and
                    // error.
                    ZCacheManager.instance().updatePack(packName, parseData.get(packName).toJSONString(), triggerCondition, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String packageName, Error error) {
                            RVLogger.d("ZCacheProxy", "" + packageName + " , " + error);
                        }
                    });
                }
            } catch (Throwable e) {
                RVLogger.e("ZCacheProxy", e);
            }
        }
    }

    @Override
    public void updatePackRemoteDiscOnly(final PluginModel pluginModel) {
        if(pluginModel != null) {
            try {
                ResUtils.PackPluginData parseData = ResUtils.parseSinglePackPluginData(pluginModel);
                // A null parse result skips the update silently, as a null model does above.
                if(parseData != null) {
                    final int triggerCondition = 6;
                    ZCacheManager.instance().updatePack(parseData.name, parseData.config.toString(), triggerCondition, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String packageName, Error error) {
                            RVLogger.d("ZCacheProxy", "" + packageName + " , " + error);
                        }
                    });
                }
            } catch (Throwable e) {
                RVLogger.e("ZCacheProxy", e);
            }
        }
    }

    @Override
    public void removeAZCacheRemote(String pack) {
        ZCachePointRemote zcachePoint = ExtensionPoint.as(ZCachePointRemote.class).create();
        zcachePoint.removeAZCacheRemote(pack);
    }

    @Override
    public String getMiniAppFilePath(String packageName, String urlPath) {
        ZCachePoint zcachePoint = ExtensionPoint.as(ZCachePoint.class).create();
        return zcachePoint.getMiniAppFilePath(packageName, urlPath);
    }

    @Override
    public void syncSubProcessConfig() {
        ZCachePoint zcachePoint = ExtensionPoint.as(ZCachePoint.class).create();
        zcachePoint.syncSubProcessConfig();
    }

    @Override
    public void setConfig(boolean mainSwitchOpen, String blackList) {
        // Both settings are replaced together, so a call with a null blacklist drops any earlier
        // one.
        this.mainSwitchOpen = mainSwitchOpen;
        this.blackList = blackList;
    }

    @Override
    public boolean isZCacheOpenByAppKey(String appKey) {
        // With the main switch off, every app key is reported closed before the blacklist is
        // consulted.
        if (!mainSwitchOpen) {
            return false;
        }
        // Each comma-separated entry of blackList is compared whole with the app key. An empty
        // key or list leaves ZCache open.
        return !CommonUtils.containsItem(blackList, appKey);
    }
}
