/*
 * Shared string constants: keys for start parameters and intent extras, names of config groups,
 * the name of a broadcast action and field names for monitoring data. Each value is a literal key,
 * so changing one means every reader and writer of that key must use the new literal.
 */
package com.alibaba.triver.common;

public class TriverConstants {

    /**
     * Log tag string.
     */
    public static final String TAG = "AriverTriver";

    /**
     * Key under which start parameters are passed.
     */
    public static final String KEY_START_PARAMS = "triverStartParams";

    /**
     * Keys starting with an underscore form one set of start-parameter keys, from here through the
     * hot-change key.
     */
    public static final String KEY_APP_ID = "_ariver_appid";

    public static final String KEY_APP_NAME = "_name";

    public static final String KEY_APP_LOGO = "_logo";

    public static final String KEY_LOADING_TYPE = "_loading_type";

    public static final String KEY_CLEAR_CACHE = "_clear_cache";

    public static final String KEY_LOCAL_DEBUG = "_debug";

    public static final String KEY_FRAME_TYPE = "_frame_type";

    /**
     * Key that marks a launch as a hot change.
     */
    public static final String KEY_HOT_CHANGE = "_hot_change";

    public static final String KEY_CONTAINER_ANIM = "containerAnim";

    public static final String KEY_MAIN_PROCESS = "_main_process";

    public static final String KEY_LOCAL_DEBUG_INFO = "debugInfo";

    public static final String KEY_FRAGMENT_SUNPAGE_CONTAINER = "subPageContainerId";

    public static final String KEY_ANALYTICS_ENABLE = "enableAnalytics";

    /**
     * Business type and sub business type are separate keys and are meant to be set together.
     */
    public static final String KEY_BIZ_TYPE = "bizType";
    public static final String KEY_SUB_BIZ_TYPE = "subBizType";

    public static final String KEY_DELETE_FILE_WHEN_EXIT = "deleteFileWhenExit";
    /**
     * 强行在exit时关闭容器绑定的KeepAlive
     */
    public static final String KEY_FORCE_CLOSE_KEEP_ALIVE_WHEN_EXIT = "forceCloseKeepAliveWhenExit";

    public static final String KEY_ORI_URL = "ori_url";
    public static final String KEY_SPM_ORIGIN_URL = "spm_ori";

    /**
     * Name of a config group; the "GROUP_" constants below are group names, not keys within a
     * group.
     */
    public static final String GROUP_TRIVER_DATA_PREFETCH_CONFIG = "triver_data_prefetch_config";

    public static final String KEY_CURRENT_PROCESS_NAME = "currentProcessName";
    public static final String KEY_REQUEST_CODE= "triverRequestCode";

    public static final String KEY_PRE_PAGE_NAME = "prePageName";

    //广播，通知目标应用发生变化
    public static final String ACTION_NOTIFY_TARGET_APP_STATUS = "com.action.NOTIFY_TARGET_APP_STATUS";

    public static final String GROUP_TRIVER_COMMON_CONFIG = "triver_common_config";

    /**
     * Keys read within the common config group named just above.
     */
    public static final String KEY_TRIVER_CLOSE_ALIVE = "closeAlive";

    public static final String KEY_TRIVER_KEEP_ALIVE_SECONDS = "keepAliveSeconds";

    public static final String GROUP_ARIVER_COMMON_CONFIG = "ariver_common_config";

    /**
     * From here to the end, "KEY_MONITOR_" constants are field names for process, memory, version
     * and package data; several pair an app value with its appx counterpart.
     */
    public static final String KEY_MONITOR_MAX_PROCESS = "maxProcess";

    public static final String KEY_STARTUP_PARAM_OPEN_MULTIPROCESS = "openMultiProcess";

    public static final String KEY_MONITOR_CURRENT_PROCESS_NUM = "currentProcessNum";

    public static final String KEY_MONITOR_MAIN_PROCESS_MEMORY = "mainProcessMemory";

    public static final String KEY_MONITOR_SUB_PROCESS_MEMORY = "subProcessMemory";

    public static final String KEY_MONITOR_DEVICE_TOTAL_MEMORY = "deviceTotalMemory";

    public static final String KEY_MONITOR_MAIN_PROCESS_MEMORY_RATE = "mainProcessMemoryRate";

    public static final String KEY_MONITOR_SUB_PROCESS_MEMORY_RATE = "subProcessMemoryRate";

    public static final String KEY_MONITOR_MULTI_CONTAINER_INFO = "multiContainerInfo";

    public static final String KEY_APP_INFO_PERFORMANCE = "appInfoPerformance";

    public static final String KEY_MONITOR_APPX_VERSION = "appxVersion";

    public static final String KEY_MONITOR_APPX_DEVELOPER_VERSION = "appxDeveloperVersion";

    public static final String KEY_MONITOR_APP_VERSION = "appVersion";

    public static final String KEY_MONITOR_APP_DEVELOPER_VERSION = "appDeveloperVersion";

    public static final String KEY_MONITOR_PACKAGE_DEVELOPER_VERSION = "packageDeveloperVersion";

    public static final String KEY_MONITOR_APPX_GREY_PACKAGE = "appxGreyPackage";

    public static final String KEY_MONITOR_APP_GREY_PACKAGE = "appGreyPackage";

    public static final String KEY_MONITOR_PHONE_CLASS = "browserPhoneClass";

    public static final String KEY_TRIVER_CLOSE_ANET_ASYNC = "closeAnetAsync";
}
