/*
 * Reads the messaging kit's configuration switches from the Orange config service.
 * getConfig(policy, group, key, default) is the general entry point, and its three-argument
 * overload fills in ORANGE as the policy. The four group-specific readers call OrangeConfig
 * directly with a fixed group and skip the policy check altogether. initConfigCenter only writes a
 * log line and sets up nothing, so no call order is needed before reading a switch.
 */
package com.taobao.message.kit.config;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;

/**
 * 用于集中管理其他模块的配置化
 *
 */
public class ConfigCenterManager {

    public enum ConfigPolicy {
        ADEN,
        ORANGE
    }
    public static final String TAG = "ConfigCenterManager";
    private static final String ORANGE_MSGBOX_GROUP_NAME = "message_box_switch";

    public static final String ORANGE_CONFIG_CENTER = "mpm_configcenter_switch";
    public static final String ORANGE_CONFIG_DATA = "mpm_data_switch";
    public static final String ORANGE_CONFIG_CONTAINER = "mpm_container_switch";
    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";
    public static final String ORANGE_CONFIG_DOWNGRADE = "mpm_downgrade_switch";

    public static final String MSG_FUNCTION_GROUP_NAME = "im_function";

    private static final ConfigPolicy DEFAULT_CONFIG_POLICY = ConfigPolicy.ORANGE;

    public static void initConfigCenter() {
        initConfigCenter(DEFAULT_CONFIG_POLICY);
    }

    /**
     * 初始化使用的配置中心策略
     * @param policy 配置中心策略
     */
    public static void initConfigCenter(ConfigPolicy policy) {
        // The constant is on the left of equals, so a null policy does not throw; it fails both
        // tests and only logs the unsupported message.
        if(ConfigPolicy.ADEN.equals(policy)){
            //aden已废弃
            MessageLog.d(TAG, "aden is old fashion, please use orange instead!");
        }else if(ConfigPolicy.ORANGE.equals(policy)){
            //orange目前不用显示初始化
            MessageLog.e(TAG, "do not need init with orange!");
        }else{
            MessageLog.e(TAG, "init not supported policy!");
        }
    }

    /**
     * 获取配置开关
     * @param policy 配置中心策略
     * @param group orange group
     * @param key  orange key
     * @param defaultValue 默认值
     * @return 配置值，aden或不支持的策略返回null
     */
    public static String getConfig(ConfigPolicy policy, String group, String key, String defaultValue) {
        // ADEN returns null even when a defaultValue is given, so callers passing ADEN get null,
        // never their default.
        if(ConfigPolicy.ADEN.equals(policy)){
            //aden已不再支持
            return null;
        }else if(ConfigPolicy.ORANGE.equals(policy)){
            // A null or empty group falls back to the message box group; for example
            // getConfig(null, "k", "0") reads key "k" from "message_box_switch".
            String groupName = TextUtils.isEmpty(group) ? ORANGE_MSGBOX_GROUP_NAME : group;
            return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
        }else{
            MessageLog.e(TAG, "getConfig not supported policy!");
        }
        // Reached only when the policy is neither ADEN nor ORANGE, which with this two-value enum
        // means a null policy.
        return null;
    }

    /**
     * 获取配置开关, 默认orange
     * @param group orange group
     * @param key  orange key
     * @param defaultValue 默认值
     * @return 配置值
     */
    public static String getConfig(String group, String key, String defaultValue) {
        return ConfigCenterManager.getConfig(DEFAULT_CONFIG_POLICY, group, key, defaultValue);
    }

    /**
     * The group is fixed to "mpm_data_switch" with no empty-group fallback and no policy check, so
     * this reads Orange whatever DEFAULT_CONFIG_POLICY is; the three readers below work the same
     * way with their own groups.
     */
    public static String getDataConfig(String key,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DATA, key, defaultValue);
    }

    public static String getContainerConfig(String key,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_CONTAINER, key, defaultValue);
    }

    public static String getBusinessConfig(String key,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_BUSINESS, key, defaultValue);
    }

    public static String getDownGradeConfig(String key,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DOWNGRADE,key,defaultValue);
    }




}
