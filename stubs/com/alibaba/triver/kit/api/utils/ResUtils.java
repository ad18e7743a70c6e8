/* Stand-in for the mini-app kit's package resource helpers (outside SDK): where downloaded app and plugin
 * packages live, and the cache pack (name and config) of an app or plugin, read from its package url. */
package com.alibaba.triver.kit.api.utils;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;

public class ResUtils {

    public static class PackPluginData {
        public String name;
        public JSONObject config;
    }

    public static File getDir(Application context) {
        File dir = new File(context.getFilesDir(), "triver/apps");
        dir.mkdirs();
        return dir;
    }

    public static File getPluginDir(Application context) {
        File dir = new File(context.getFilesDir(), "triver/plugins");
        dir.mkdirs();
        return dir;
    }

    public static String getPackUrl(AppModel appModel) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        return appModel.getAppInfoModel().getPackageUrl();
    }

    /** The file name a package url is stored under: the last segment of its path. */
    public static String packageUrl2FileName(String packageUrl) {
        if (TextUtils.isEmpty(packageUrl)) {
            return "";
        }
        String segment = Uri.parse(packageUrl).getLastPathSegment();
        return segment == null ? String.valueOf(packageUrl.hashCode()) : segment;
    }

    /** The app's cache pack keyed by its name; empty when the app has no package url. */
    public static HashMap<String, JSONObject> parsePackData(AppModel appModel) {
        HashMap<String, JSONObject> result = new HashMap<>();
        String packUrl = getPackUrl(appModel);
        if (TextUtils.isEmpty(packUrl)) {
            return result;
        }
        JSONObject config = new JSONObject();
        config.put("appId", appModel.getAppId());
        config.put("version", appModel.getAppVersion());
        config.put("url", packUrl);
        config.put("size", appModel.getAppInfoModel().getPackageSize());
        result.put(packName(appModel.getAppId(), packUrl), config);
        return result;
    }

    /** The plugin's cache pack, or null when the plugin has no package url. */
    public static PackPluginData parseSinglePackPluginData(PluginModel pluginModel) {
        if (pluginModel == null || TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            return null;
        }
        PackPluginData data = new PackPluginData();
        data.name = packName(pluginModel.getAppId(), pluginModel.getPackageUrl());
        data.config = new JSONObject();
        data.config.put("appId", pluginModel.getAppId());
        data.config.put("version", pluginModel.getVersion());
        data.config.put("url", pluginModel.getPackageUrl());
        data.config.put("size", pluginModel.getPackageSize());
        return data;
    }

    /** Removes the app's downloaded files and its plugin directory. */
    public static void deleteApp(Application context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        delete(new File(getDir(context), appId));
        delete(new File(getPluginDir(context), appId));
    }

    private static String packName(String appId, String packUrl) {
        String fileName = packageUrl2FileName(packUrl);
        int dot = fileName.lastIndexOf('.');
        return appId + "_" + (dot > 0 ? fileName.substring(0, dot) : fileName);
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
