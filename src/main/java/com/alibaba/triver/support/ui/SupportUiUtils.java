/*
 * Provides two static helpers: one issues increasing ids from a shared atomic counter, and the
 * other collects every native API scope name available to an app. Scope names are the keys of each
 * permission model's native API scope config. They are gathered from the app's own permission
 * model, from each plugin listed in its app info, and from each dynamically loaded plugin. The
 * results go into a HashSet, so a scope declared by several sources appears once.
 */
package com.alibaba.triver.support.ui;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportUiUtils {
    private static final String TAG = "SupportUiUtils";

    /**
     * Shared by every caller in the process and starts at 1. addAndGet increments before
     * returning, so the first id handed out is 2, then 3, and so on.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);

    /**
     * The atomic increment lets concurrent callers each get a distinct value without locking.
     */
    public static int createRenderId() {
        return renderIdCounter.addAndGet(1);
    }

    /**
     * appModel is dereferenced without a check and must be non-null; dynamicPluginInfo may be
     * null, which skips the dynamic plugins.
     */
    public static Set<String> getAllScopes(AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        Set<String> scopes = new HashSet<>();
        final PermissionModel permissionModel = appModel.getPermissionModel();
        if (permissionModel != null) {
            final JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
            if (nativeApiScopeConfig != null) {
                scopes.addAll(nativeApiScopeConfig.keySet());
            }
        }
        // Null plugin entries are skipped. A plugin whose permission JSON parses to null, or has
        // no scope config, adds nothing.
        if (appModel.getAppInfoModel()!= null && appModel.getAppInfoModel().getPlugins() != null) {
            for(PluginModel model: appModel.getAppInfoModel().getPlugins()) {
                if (model == null)
                    continue;
                final PermissionModel pluginPermission = PermissionModel.generateFromJSON(model.getPermission());
                if (pluginPermission != null) {
                    final JSONObject nativeApiScopeConfig = pluginPermission.getNativeApiScopeConfig();
                    if (nativeApiScopeConfig != null) {
                        scopes.addAll(nativeApiScopeConfig.keySet());
                    }
                }
            }
        }
        // Dynamic plugins go through the same parse-and-collect steps as the bundled plugins
        // above.
        if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
            for(PluginModel model: dynamicPluginInfo.getPluginModels()) {
                if (model == null)
                    continue;
                final PermissionModel pluginPermission = PermissionModel.generateFromJSON(model.getPermission());
                if (pluginPermission != null) {
                    final JSONObject nativeApiScopeConfig = pluginPermission.getNativeApiScopeConfig();
                    if (nativeApiScopeConfig != null) {
                        scopes.addAll(nativeApiScopeConfig.keySet());
                    }
                }
            }
        }
        return scopes;
    }
}
