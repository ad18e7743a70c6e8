/*
 * Loads the log-upload settings for the message monitor once, from the "mpm_data_switch" config
 * group, with a built-in fallback for each key. Settings fall into a "ding" set and an "amp" set,
 * each with credentials, a project name and log store names, and both sets share one endpoint.
 * Each value is exposed both as a Java static field and through a matching getter function.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.SecUtils

/**
 * The init block runs once, on first access to the object, so every value is fixed for the rest of
 * the process and later config changes are not seen.
 */
object LogUploadConfigConstant {

    /**
     * Only one endpoint is defined, so any ding or amp upload that reads it targets the same host.
     */
    @JvmField val endPoint: String
    /**
     * The ding credential fallbacks come from SecUtils.decryptBySecurityGuard rather than a
     * literal default.
     */
    @JvmField val dingAccessId: String
    @JvmField val dingAccessSecret: String
    @JvmField val dingProjectName: String
    @JvmField val dingMapLogStore: String
    @JvmField val dingLogStore: String

    /**
     * MonitorLogUpload reads the amp access id, secret and project name, plus the monitor-error
     * store.
     */
    @JvmField val ampAccessId: String
    @JvmField val ampAccessSecret: String
    @JvmField val ampProjectName: String
    @JvmField val ampFullLinkLogStore: String
    @JvmField val ampMonitorErrorLogStore: String
    @JvmField val ampDaiMonitorLogStore: String

    /**
     * Each getConfig(group, key, default) call returns the configured value or the given default.
     * Kotlin evaluates arguments before the call, so each decryptBySecurityGuard fallback runs
     * even when a configured value exists.
     */
    init {
        endPoint = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_endpoint",
            "cn-shanghai.log.aliyuncs.com")

        // A failure inside getConfig or the decrypt call here throws from the object initializer,
        // so the first access to LogUploadConfigConstant fails.
        dingAccessId = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_access_id",
            SecUtils.decryptBySecurityGuard(Env.getApplication(),"")
        )

        dingAccessSecret = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_access_secret",
            SecUtils.decryptBySecurityGuard(Env.getApplication(),"")
        )

        dingProjectName = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_project_name",
            "impaas-for-client")

        dingMapLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_map_logstore",
            "impaas_client_relation")

        dingLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_logstore",
            "impaas_taobao_client")

        ampAccessId = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_access_id",
            SecUtils.decryptBySecurityGuard(Env.getApplication(),"")
        )
        ampAccessSecret = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_access_secret",
            SecUtils.decryptBySecurityGuard(Env.getApplication(),"")
        )
        ampProjectName = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_project_name",
            "client-upload")

        ampFullLinkLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_fulllink_logstore",
            "client_cross_msg_full_link")

        ampMonitorErrorLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_monitor_error_logstore",
            "amp-sdk-monitor")

        ampDaiMonitorLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_dai_monitor_logstore",
            "end-calculation-monitor")
    }

    /**
     * Each getter returns the field that init set, so fields and getters always agree.
     */
    fun getEndPoint(): String = endPoint

    fun getDingAccessId(): String = dingAccessId

    fun getDingAccessSecret(): String = dingAccessSecret

    fun getDingProjectName(): String = dingProjectName

    fun getDingMapLogStore(): String = dingMapLogStore

    fun getDingLogStore(): String = dingLogStore

    fun getAmpAccessId(): String = ampAccessId

    fun getAmpAccessSecret(): String = ampAccessSecret

    fun getAmpProjectName(): String = ampProjectName

    fun getAmpFullLinkLogStore(): String = ampFullLinkLogStore

    fun getAmpMonitorErrorLogStore(): String = ampMonitorErrorLogStore

    fun getAmpDaiMonitorLogStore(): String = ampDaiMonitorLogStore

}
