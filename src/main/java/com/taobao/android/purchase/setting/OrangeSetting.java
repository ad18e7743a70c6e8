/*
 * Names of remote Orange configuration groups and keys, read through OrangeConfig.getConfig(group,
 * key, default) in OrangeUtils. There, NEW_ULTRON_GROUP_NAME is paired with the upload key, and
 * GROUP_NAME with the force-navigation, open-URL, force-H5, H5-enable and protocol-downgrade keys.
 * Default values are supplied at each call site, not here.
 */
package com.taobao.android.purchase.setting;

/**
 * Fields declared in an interface are implicitly public static final, so every entry here is a
 * constant shared by all readers.
 */
public interface OrangeSetting {
    /**
     * 使用new_purchase的orange配置
     */
    String GROUP_NAME = "new_purchase";

    /**
     * 使用new_ultron的orange配置
     */
    String NEW_ULTRON_GROUP_NAME = "new_ultron";

    /**
     * 是否使用协议化降级数据
     */
    String KEY_IS_PROTOCOL_DOWNGRADE = "isProtocolDowngrade";

    /**
     * 是否开启采集协议数据并上传的功能
     */
    String KEY_IS_UPLOAD_ULTRON_DATA = "isUploadUltronData";

    /**
     * 上报ultron数据的抽样比例
     */
    String KEY_UPLOAD_ULTRON_DATA_SCALE = "uploadUltronDataScale";

    /**
     * ultron协议特性配置
     */
    String KEY_PROTOCOL_FEATURES = "protocolFeatures";

    /**
     * 降级到旧下单 开关，如果切为true的话，会强制跳转到旧下单页面
     */
    String KEY_FORCE_NAV = "forceNav";

    /**
     * 降级url字段，如果为空使用默认的旧下单url
     */
    String KEY_OPEN_URL = "openUrl";

    /**
     * 降级到H5页面 开关，如果切为true的话，会强制跳转到H5新下单页面
     */
    String KEY_FORCE_DOWNGRADE_H5 = "forceDowngradeH5";

    /**
     * 是否使用新降级方案的H5降级下单页面,默认为true
     */
    String KEY_DOWNGRADE_H5_ENABLE = "downgradeH5Enable";

    /**
     * H5降级页面的url地址
     */
    String KEY_DOWNGRADE_H5_URL = "h5Url";

    /**
     * 新下单支持flj
     */
    String KEY_FLJ = "flj_enable";

    /**
     * crash降级开关
     */
    String KEY_OPEN_CRASH_DOWNGRADE = "openCrashDowngrade";

    /**
     * crash降级上限
     */
    String KEY_CRASH_DOWNGRADE_LIMITS = "crashCountThreshold";

    /**
     * crash无异常情况降级恢复
     */
    String KEY_CRASH_DOWNGRADE_RECOVERY = "restoreDowngradeTimeInterval";

    /**
     * crash降级时长
     */
    String KEY_CRASH_DOWNGRADE_DURATION = "crashDowngradeTimeInterval";

    /**
     * 接口升级兼容开关
     */
    String KEY_PASS_OLD_AGED_PARAMS = "passOldAgedParams";

}
