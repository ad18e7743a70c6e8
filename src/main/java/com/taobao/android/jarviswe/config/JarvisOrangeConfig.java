/*
 * Reads feature switches, blacklists and scene settings for the engine from the OrangeConfig
 * remote config library. The constructor registers a listener that copies every key of the
 * jarvis_config_v2 group into a private SharedPreferences file of the same name, so most boolean
 * switches read that saved copy rather than the live config. The remaining getters query
 * OrangeConfig directly, by key or as a whole group or custom config string. Both kinds return
 * defaults when the value is absent, so callers get a value even before the first update arrives.
 */
package com.taobao.android.jarviswe.config;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.util.EncodeUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;

import org.json.JSONObject;

public class JarvisOrangeConfig implements IOrangeConfig {

    public static final String TAG = "JarvisOrangeConfig";
    /**
     * Keys in the scene group that start with this prefix hold resources rather than scene
     * definitions; getSceneConfig skips them and getResourceByName reads them by full key.
     */
    private static final String RES_PREFIX = "res_";

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is visible only to this app; the name doubles as
     * the file name, and the listener and the switch getters both pass
     * ORANGE_JARVIS_SET_GROUP_NAME so they share one file.
     */
    public SharedPreferences getPreference(String namespace){
        return SdkContext.getInstance().getContext().getSharedPreferences(namespace, 0);
    }

    // 用户设置组
    public static final String ORANGE_JARVIS_SET_GROUP_NAME = "jarvis_config_v2";

    private static final String UTTID_BLACKLIST="black";
    private static final String ENABLE_IPV = "enableIPV";
    private static final String ENABLE_NATIVE_IPV = "enableNativeIPV";
    private static final String ENABLE_REAL_TIME_REGISTER = "realTimeRegister";
    private static final String JARVIS_INIT = "tbAndroidJarvisInit";
    private static final String NATIVE_FEATURE_USE_NEW_TABLE = "nativeFeatureUseNewTable";
    private static final String ENABLE_NATIVE_IPV_PATCH = "enableNativeIPVPatch";

    public static final String JARVIS_SCENE_CONFIG_GROUP = "jarvis_scenes";
    public static final String JARVIS_SCENES_LAYER_GROUP = "jarvis_scenes_layer_v2";
    public static final String JARVIS_SCENE_V3 = "jarvis_scenes_v3";
    private static final String SDK_API_BLACKLIST = "sdk_black";
    private static final String LOAD_STRATEGY_VER = "load_strategy_ver";
    private static final String BEHAVIX_GROUP = "behavix";
    public static final String CONFIG_SWITCH_KEY_ENABLE_LAYER_CONFIG = "enableLayerConfigExperiment";
    public static final String WALLE_CONFIG_GROUP = "ODCP_walle_config";
    private static final String DISABLE_OLD_JARVIS_IPV = "disableOldJarvisIPV";
    public static final String JARVIS_SCENES_V2 = "jarvis_scenes_cfg_v2";
    public static final String JARVIS_RATIO_SPACE_NAME = "jarvis_ratio";
    public static final String JARVIS_BASE_LIB_GROUP = "ODCP_python_base_lib";
    public static final String JARVIS_SCENES_BLACKLIST = "jarvis_scenes_blacklist";
    /**
     * 监听orange
     */
    public JarvisOrangeConfig() {
        JarvisLog.d(TAG,"initJarvisOrangeConfig");
        // Each update of the user settings group is written into SharedPreferences, which lets the
        // switches keep their last pushed values when the app starts again.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_JARVIS_SET_GROUP_NAME}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean b) {
                Map<String, String> config = OrangeConfig.getInstance().getConfigs(ORANGE_JARVIS_SET_GROUP_NAME);
                SharedPreferences.Editor editor = getPreference(ORANGE_JARVIS_SET_GROUP_NAME).edit();
                // Entries are added or overwritten one key at a time, so a key dropped from the
                // remote group keeps its last saved value.
                for (String key : config.keySet()) {
                    editor.putString(key, config.get(key));
                }
                // apply() writes to disk asynchronously, so a getter called right after an update
                // may still see the previous value in rare cases.
                editor.apply();
                Log.d(TAG, ORANGE_JARVIS_SET_GROUP_NAME + "ORANGE_JARVIS_SET_GROUP_NAME");
            }
        });
    }

    @Override
    public String getUtdidBlackList() {
        return OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME,UTTID_BLACKLIST,"");
    }

    @Override
    public String getSdkApiBlackList() {
        return OrangeConfig.getInstance().getConfig(JarvisOrangeConfig.ORANGE_JARVIS_SET_GROUP_NAME,SDK_API_BLACKLIST,"");
    }

    @Override
    public String getSceneConfig() {
        // Builds one JSON object from the whole scene group, keyed by scene name, with each value
        // parsed from its JSON text.
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(JARVIS_SCENE_CONFIG_GROUP);
        if (config == null) {
            return "";
        }
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> jarvisSceneEntry : config.entrySet()) {
            try {
                // For example, with entries a={"x":1}, res_b=... and c=bad, res_b is skipped here
                // and c fails to parse below and is dropped, giving {"a":{"x":1}}.
                if (jarvisSceneEntry.getKey().startsWith(RES_PREFIX)) {
                    continue;
                }
                // A value that is not a JSON object throws, and the empty catch drops just that
                // entry so the other scenes are still returned.
                JSONObject value = new JSONObject(jarvisSceneEntry.getValue());
                result.put(jarvisSceneEntry.getKey(), value);
            } catch (Exception ignore) {
            }
        }
        return result.toString();
    }

    @Override
    public String getResourceByName(String resPkg) {
        // Reads one raw value from the same group that getSceneConfig uses, which is how the res_
        // entries it skips are fetched.
        return OrangeConfig.getInstance().getConfig(JARVIS_SCENE_CONFIG_GROUP, resPkg, "");
    }

    @Override
    public boolean isJarvisInit() {
        // The default is "enable", so init counts as on until a pushed value other than "enable"
        // is saved.
        if ("enable".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(JARVIS_INIT, "enable"))){
            return true;
        }
        return false;
    }

    @Override
    public boolean enableIPV() {
        // Read live from the behavix group rather than from the saved copy; a missing key defaults
        // to "false", which turns IPV off.
        if ("true".equals(OrangeConfig.getInstance().getConfig(BEHAVIX_GROUP, ENABLE_IPV, "false"))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean disableOldJarvisIPV() {
        // The fallback "enable" never equals "true", so a missing key leaves the old IPV path on;
        // only an explicit "true" turns it off.
        if ("true".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(DISABLE_OLD_JARVIS_IPV, "enable"))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPV() {
        if ("true".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(ENABLE_NATIVE_IPV, ""))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPVPatch() {
        if ("true".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(ENABLE_NATIVE_IPV_PATCH, ""))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean nativeFeatureCenterUseNewTable(){
        if ("true".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(NATIVE_FEATURE_USE_NEW_TABLE, ""))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRealTimeRegister() {
        // Like isJarvisInit, this is on by default and turned off only by a saved value other than
        // "enable".
        if ("enable".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(ENABLE_REAL_TIME_REGISTER, "enable"))){
            return true;
        }
        return false;
    }

    @Override
    public boolean isSwitchEnable(String key) {
        // Generic form of the switches above: any key in the saved settings counts as on only when
        // its value is exactly "true", and a missing key gives false.
        if ("true".equals(getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(key, ""))) {
            return true;
        }
        return false;
    }

    @Override
    public String getSceneConfigV3() {
        // Returns the whole custom config text of the v3 scene namespace, or "" when none is
        // available.
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENE_V3, "");
    }

    @Override
    public String getLoadStrategyVer() {
        // A string read from the saved settings copy, with "" when no update has stored it yet.
        return getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(LOAD_STRATEGY_VER, "");
    }

    @Override
    public String getJarvisBetaRatio() {
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_RATIO_SPACE_NAME, "");
    }

    @Override
    public String getJarvisSceneLayerConfig() {
        String config = OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENES_LAYER_GROUP, "");
        // The layer config is stored compressed; a missing value gives "" and any other value is
        // decoded by EncodeUtil and returned as JSON text.
        if (config == null) {
            return "";
        }
        return EncodeUtil.decodeOrangeCompressConfigToJSON(config).toString();
    }

    @Override
    public String getWalleLib() {
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_BASE_LIB_GROUP, "");
    }

    @Override
    public Map<String, String> getWalleConfig() {
        // Returns the group map exactly as OrangeConfig gives it, with no null check, unlike
        // getSceneConfig.
        return OrangeConfig.getInstance().getConfigs(WALLE_CONFIG_GROUP);
    }

    @Override
    public Map<String, String> getJarvisScenesBlacklist() {
        return OrangeConfig.getInstance().getConfigs(JARVIS_SCENES_BLACKLIST);
    }
}
