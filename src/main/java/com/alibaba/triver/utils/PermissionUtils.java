/*
 * Gathers scope names into one ordered set: getAllScopes walks the app's own permission model,
 * then each plugin in its app info, then each dynamic plugin, and addScopes takes the keys of each
 * native-API scope config. The LinkedHashSet keeps first-seen order and drops repeats, so a scope
 * named by both the app and a plugin appears once, in the app's place.
 */
package com.alibaba.triver.utils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The permission scopes a mini-app can ask for: the keys of the native-API scope configs of the
 * app, of the plugins in its info and of its dynamic plugins.
 */
public class PermissionUtils {

    public static Set<String> getAllScopes(AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        Set<String> scopes = new LinkedHashSet<>();
        if (appModel == null) {
            // A null app model gives an empty set rather than null.
            return scopes;
        }
        addScopes(scopes, appModel.getPermissionModel());
        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
            // The plugin list is untyped and each entry is cast; addPluginScopes skips null
            // entries.
            for (Object plugin : (List<?>) appModel.getAppInfoModel().getPlugins()) {
                addPluginScopes(scopes, (PluginModel) plugin);
            }
        }
        if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
            for (PluginModel pluginModel : dynamicPluginInfo.getPluginModels()) {
                addPluginScopes(scopes, pluginModel);
            }
        }
        return scopes;
    }

    private static void addPluginScopes(Set<String> scopes, PluginModel pluginModel) {
        if (pluginModel != null && pluginModel.getPermission() != null) {
            // A plugin's permission is raw JSON and is parsed into a PermissionModel first; a null
            // result adds nothing.
            addScopes(scopes, PermissionModel.generateFromJSON(pluginModel.getPermission()));
        }
    }

    private static void addScopes(Set<String> scopes, PermissionModel model) {
        if (model == null) {
            return;
        }
        JSONObject config = model.getNativeApiScopeConfig();
        if (config != null) {
            // Only the keys are taken: a config with keys scope.userInfo and scope.location adds
            // those two names, whatever their values.
            scopes.addAll(config.keySet());
        }
    }
}
