/*
 * Holds four remote switch values as public strings on one shared instance, refreshed only when
 * updateRemoteConfig is called; readers see whatever the last call stored.
 */
package mtopsdk.common.util;

import com.taobao.wswitch.business.ConfigContainer;

/**
 * mtop 的远程开关配置：取自配置中心分组 "mtopsdk_android_switch"（拉取或本地缓存的），未下发的项为 null，即不覆盖本地配置。
 */
public class RemoteConfig {

    private static final String TAG = "mtopsdk.RemoteConfig";

    /** 配置中心里 mtop 开关的分组名 */
    public static final String GROUP_NAME = "mtopsdk_android_switch";

    private static final RemoteConfig instance = new RemoteConfig();

    /** 需要全包签名的接口列表（JSON 数组） */
    public String includeApiList = null;
    /** 不需要全包签名的接口列表（JSON 数组） */
    public String excludeApiList = null;
    /** 单接口锁定时长（JSON 对象：api -> 秒） */
    public String individualApiLockInterval = null;
    /** 需要校验响应签名的接口列表（JSON 数组） */
    public String validateRespSignApiList = null;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * Overwrites all four fields on each call with null as the fallback, so an item the config
     * center stops delivering is cleared rather than kept.
     */
    public void updateRemoteConfig() {
        ConfigContainer container = ConfigContainer.getInstance();
        includeApiList = container.getConfig(GROUP_NAME, "includeApiList", null);
        excludeApiList = container.getConfig(GROUP_NAME, "excludeApiList", null);
        individualApiLockInterval = container.getConfig(GROUP_NAME, "individualApiLockInterval", null);
        validateRespSignApiList = container.getConfig(GROUP_NAME, "validateRespSignApiList", null);
        // The values are logged at info level, so they show only when TBSdkLog's level is info or
        // lower.
        TBSdkLog.i(TAG, "[updateRemoteConfig] includeApiList=" + includeApiList + ",excludeApiList=" + excludeApiList
                + ",individualApiLockInterval=" + individualApiLockInterval + ",validateRespSignApiList=" + validateRespSignApiList);
    }
}
