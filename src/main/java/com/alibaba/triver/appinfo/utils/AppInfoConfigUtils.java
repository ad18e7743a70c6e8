/*
 * Reads feature switches and fallback data for loading mini-app info from the config service that
 * RVProxy returns for IConfigProxy, mostly from the "triver_common_config" and
 * "triver_white_list_config" groups. Each public static method first checks the shared $ipChange
 * hook and, when it is set, returns whatever its dispatch yields; otherwise it calls
 * getConfigsByGroup on every call and reads one key. Boolean switches are off when their key is
 * missing, except useDeveloperVersionForDB, which defaults to true, and isTemplateIdInWhiteList,
 * which then allows any id. Error-code checks merge configured codes with the two built-in lists
 * filled by the static initializer, and the template and plugin lookups turn JSON held in a config
 * value into AppModel or PluginModel.
 */
package com.alibaba.triver.appinfo.utils;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppInfoConfigUtils {
    /**
     * Hook shared by every method: when it holds an IpChange, each method passes its signature
     * string and arguments to ipc$dispatch and returns that result without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Template error codes that isErrorCodeMatch accepts even when no codes are configured; the
     * static block fills them once, and later calls never change this list.
     */
    private static final List<String> TEMPLATE_ERROR_CODE = new ArrayList<>();

    /**
     * Plugin-info counterpart used by isPluginInfoErrorCode; it holds the same network and parse
     * codes as the template list but not "101".
     */
    private static final List<String> PLUGININFO_ERROR_CODE = new ArrayList<>();

    static {
        // 需要降级的模板接口错误码
        TEMPLATE_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");
        TEMPLATE_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");
        TEMPLATE_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        TEMPLATE_ERROR_CODE.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
        // Only the template list gets this code, so isPluginInfoErrorCode returns false for "101"
        // unless pluginInfoErrorCodes lists it.
        TEMPLATE_ERROR_CODE.add("101");
        // 需要降级的插件接口错误码
        PLUGININFO_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");
        PLUGININFO_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");
        PLUGININFO_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        PLUGININFO_ERROR_CODE.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
    }

    public static boolean useDeveloperVersionForDB() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("useDeveloperVersionForDB.()Z", new Object[0])).booleanValue();
        }
        // Starts as true, so a missing group, a missing key or an empty value all return true.
        boolean bool = true;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configs != null) {
            String value = configs.get("useDeveloperVersionForDB");
            if (!TextUtils.isEmpty(value))
                try {
                    // Boolean.parseBoolean ignores case and treats any other text as false: "TRUE"
                    // gives true and "yes" gives false. The other switches in this class need
                    // exactly lowercase "true".
                    bool = Boolean.parseBoolean(value);
                } catch (Exception exception) {
                    RVLogger.e("AriverTriver", "useDeveloperVersionForDB error", exception);
                }
        }
        return bool;
    }

    public static boolean closeAppInfoManagerDeepClone() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("closeAppInfoManagerDeepClone.()Z", new Object[0])).booleanValue();
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configs != null)
            return "true".equals(configs.get("closeAppInfoManagerDeepClone"));
        return false;
    }

    public static void changeAppInfoVHost(AppInfoModel appInfoModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeAppInfoVHost.(Lcom/alibaba/ariver/resource/api/models/AppInfoModel;)V", new Object[] { appInfoModel });
            return;
        }
        if (appInfoModel != null) {
            // The render-preload check runs first. The template id passed is null when the model
            // has no template config, and if preload is not enabled the vhost stays unchanged.
            if (!TROrangeController.enableRenderPreload(appInfoModel.getAppId(), (appInfoModel.getTemplateConfig() != null) ? appInfoModel.getTemplateConfig().getTemplateId() : null))
                return;
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            // Off switch checked after the preload gate; a missing group or any value other than
            // "true" lets the change go ahead.
            if (configs != null && "true".equals(configs.get("closeChangeVHost")))
                return;
            // Replaces whatever vhost the model carried with this fixed host; a null model is
            // skipped without error.
            appInfoModel.setVhost("https://hybrid.miniapp.taobao.com");
        }
    }

    public static boolean closeOfflineOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("closeOfflineOpen.()Z", new Object[0])).booleanValue();
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configs != null)
            return "true".equals(configs.get("closeOfflineOpen"));
        return false;
    }

    public static boolean closeAssembleAppInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("closeAssembleAppInfo.()Z", new Object[0])).booleanValue();
        // This switch and the lookups below, except downgradePluginRelationCheck, read the
        // white-list group, not the common group.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
        if (configs != null) {
            String value = configs.get("closeAssembleAppInfo");
            // An empty value counts as unset and returns false, the same as a missing key.
            if (!TextUtils.isEmpty(value))
                return "true".equals(value);
        }
        return false;
    }

    public static AppModel getTemplateInfo(String templateId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (AppModel)ipChange.ipc$dispatch("getTemplateInfo.(Ljava/lang/String;)Lcom/alibaba/ariver/resource/api/models/AppModel;", new Object[] { templateId });
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String value = configs.get("templateInfo");
                if (!TextUtils.isEmpty(value)) {
                    // The value must be a JSON object keyed by template id, e.g. {"t1":{...}};
                    // asking for "t1" returns that entry as an AppModel.
                    JSONObject templateInfos = JSON.parseObject(value);
                    if (templateInfos != null && templateInfos.containsKey(templateId))
                        return JSONObject.parseObject(JSONObject.toJSONString(templateInfos.get(templateId)), AppModel.class);
                }
            }
        } catch (Exception exception) {
            // Malformed JSON or a failed conversion is logged and ends in null, the same as an
            // unknown id.
            RVLogger.e("AriverTriver", "get templateInfo error", exception);
        }
        return null;
    }

    public static boolean isErrorCodeMatch(String errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("isErrorCodeMatch.(Ljava/lang/String;)Z", new Object[] { errorCode })).booleanValue();
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String value = configs.get("templateErrorCodes");
                if (!TextUtils.isEmpty(value)) {
                    // The value must be a JSON string array. Appending the defaults below changes
                    // only this parsed list, never TEMPLATE_ERROR_CODE.
                    List list = (List)JSON.parseObject(value, new TypeReference<List<String>>() {
                        });
                    if (list != null) {
                        list.addAll(TEMPLATE_ERROR_CODE);
                        // Example: the value ["500"] with errorCode "101" builds ["500", the four
                        // network and parse codes, "101"] and returns true, while errorCode "404"
                        // returns false.
                        return list.contains(errorCode);
                    }
                }
            }
        } catch (Exception exception) {
            RVLogger.e("AriverTriver", "get ErrorCodes failed", exception);
        }
        // Reached when the group, key or value is missing or parsing failed, so only the built-in
        // codes match.
        return TEMPLATE_ERROR_CODE.contains(errorCode);
    }

    public static boolean isTemplateIdInWhiteList(String templateId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("isTemplateIdInWhiteList.(Ljava/lang/String;)Z", new Object[] { templateId })).booleanValue();
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String value = configs.get("templateIdWhiteList");
                if (!TextUtils.isEmpty(value)) {
                    // The value must be a JSON array of template ids.
                    JSONArray whiteList = JSON.parseArray(value);
                    if (whiteList != null)
                        return whiteList.contains(templateId);
                }
            }
        } catch (Exception exception) {
            RVLogger.e("AriverTriver", "get templateIdWhiteList error", exception);
        }
        // With no usable list, or after a parse error, every template id passes.
        return true;
    }

    public static List<String> necessaryParamArray() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (List<String>)ipChange.ipc$dispatch("necessaryParamArray.()Ljava/util/List;", new Object[0]);
        // Arrays.asList gives a fixed-size list, so callers can't add to or remove from this
        // default.
        List<String> list = Arrays.asList(new String[] { "templateId" });
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String value = configs.get("necessaryParam");
                if (!TextUtils.isEmpty(value)) {
                    List<String> configuredParams = (List)JSON.parseObject(value, new TypeReference<List<String>>() {
                        });
                    if (configuredParams != null) {
                        // templateId is appended after the configured names, so on this path it is
                        // always present. If the config also lists it, it appears twice. Example:
                        // ["appId"] returns ["appId", "templateId"].
                        configuredParams.addAll(list);
                        return configuredParams;
                    }
                }
            }
        } catch (Exception exception) {
            RVLogger.e("AriverTriver", "get necessaryParam failed", exception);
        }
        return list;
    }

    public static PluginModel getPluginInfo(String pluginId, String requireVersion) {
        boolean versionMatched = true;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (PluginModel)ipChange.ipc$dispatch("getPluginInfo.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/resource/api/models/PluginModel;", new Object[] { pluginId, requireVersion });
        try {
            Map configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String pluginInfo = (String)configs.get("pluginInfo");
                if (!TextUtils.isEmpty(pluginInfo)) {
                    // The value must be a JSON object that maps plugin id to a PluginModel, e.g.
                    // {"p1":{...}}.
                    Map pluginInfos = (Map)JSON.parseObject(pluginInfo, new TypeReference<Map<String, PluginModel>>() {

                    });
                    if (pluginInfos != null) {
                        PluginModel pluginModel = (PluginModel)pluginInfos.get(pluginId);
                        if (pluginModel != null) {
                            // A null or empty requested version becomes the wildcard "*", which
                            // accepts whatever entry is configured.
                            if (TextUtils.isEmpty(requireVersion))
                                requireVersion = "*";
                            // Otherwise the versions must be equal strings. Requesting "1.2.0"
                            // against a configured "1.2.0" returns the model, but "^1.2.0" against
                            // "1.2.0", or a configured null version, returns null. No range
                            // parsing is done.
                            if (!("*".equals(requireVersion) || requireVersion.equals(pluginModel.getRequireVersion()))) {
                                versionMatched = false;
                            }
                            if (!versionMatched)
                                pluginModel = null;
                            return pluginModel;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Malformed JSON is logged and handled like an unknown plugin id, so the method
            // returns null.
            RVLogger.e("AriverTriver", "get pluginInfo error", exception);
        }
        return null;
    }

    public static boolean isPluginInfoErrorCode(String errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("isPluginInfoErrorCode.(Ljava/lang/String;)Z", new Object[] { errorCode })).booleanValue();
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String value = configs.get("pluginInfoErrorCodes");
                if (!TextUtils.isEmpty(value)) {
                    // Same merge as isErrorCodeMatch, but it reads the pluginInfoErrorCodes key
                    // and appends the four plugin defaults.
                    List list = (List)JSON.parseObject(value, new TypeReference<List<String>>() {
                        });
                    if (list != null) {
                        list.addAll(PLUGININFO_ERROR_CODE);
                        return list.contains(errorCode);
                    }
                }
            }
        } catch (Exception exception) {
            RVLogger.e("AriverTriver", "get PluginInfo ErrorCodes failed", exception);
        }
        // Fallback when nothing usable is configured or parsing failed: only the four built-in
        // plugin codes match.
        return PLUGININFO_ERROR_CODE.contains(errorCode);
    }

    public static boolean closePluginInfoBackUp() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("closePluginInfoBackUp.()Z", new Object[0])).booleanValue();
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
        if (configs != null) {
            String value = configs.get("closePluginInfoBackUp");
            // An empty value counts as unset, so the backup stays enabled (false).
            if (!TextUtils.isEmpty(value))
                return "true".equals(value);
        }
        return false;
    }

    public static boolean downgradePluginRelationCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Boolean)ipChange.ipc$dispatch("downgradePluginRelationCheck.()Z", new Object[0])).booleanValue();
        // The only switch read from "ariver_common_config"; a missing group, key or empty value
        // returns false.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (configs != null) {
            String value = configs.get("downgradePluginRelationCheck");
            if (!TextUtils.isEmpty(value))
                return "true".equals(value);
        }
        return false;
    }
}
