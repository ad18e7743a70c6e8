package com.alibaba.triver.tools;

import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.taobao.login4android.api.Login;

import java.util.List;

/**
 * The lines of the trouble finder's app-info page, read from the app-info cache.
 */
public class ApiUtils {

    /** The appx framework's app id. */
    private static final String APPX_ID = "66666692";

    /**
     * In AppInfoFragment's order: id, name, description, deploy version, develop version, package
     * url, grey flag, the app's and the appx framework's load strategy, login, template, plugins and
     * the appx proxy. Null without an app id; the info lines stay null while the app is not cached.
     */
    public static Object[] getAppInfoArray(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        Object[] result = new Object[13];
        result[0] = "appId: " + appId;
        AppInfoDao dao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
        AppModel appModel = dao == null ? null : dao.appInfo;
        AppInfoModel info = appModel == null ? null : appModel.getAppInfoModel();
        if (info != null) {
            result[1] = "name: " + info.getName();
            result[2] = "desc: " + info.getDesc();
            result[3] = "deployVersion: " + appModel.getAppVersion();
            result[4] = "developVersion: " + info.getDeveloperVersion();
            result[5] = "package: " + info.getPackageUrl();
            result[6] = "grey: " + (appModel.getExtendInfos() != null && appModel.getExtendInfos().getBooleanValue("grey"));
            TemplateConfigModel template = info.getTemplateConfig();
            result[10] = "template: " + (template == null ? "none" : template.getTemplateId() + "@" + template.getTemplateVersion());
            StringBuilder plugins = new StringBuilder("plugins:");
            List<PluginModel> pluginList = info.getPlugins();
            if (pluginList != null) {
                for (PluginModel plugin : pluginList) {
                    plugins.append("\n").append(plugin.getAppId()).append("@").append(plugin.getVersion());
                }
            }
            result[11] = plugins.toString();
        }
        result[7] = "appInfo strategy: " + AppInfoCenter.checkAppInfo(appId, null).getName();
        result[8] = "appx strategy: " + AppInfoCenter.checkAppInfo(APPX_ID, null).getName();
        result[9] = "login: " + Login.checkSessionValid();
        AppxHotChangeStorage hotChange = AppxHotChangeStorage.getInstance();
        result[12] = "proxy: " + (hotChange.useAppxHotChange() ? hotChange.getIPAddress() : "off");
        return result;
    }
}
