/*
 * Decides whether a monitor error log is sampled. On test builds with the switch on, every log
 * passes the hash step. Otherwise the log id's hash bucket must be within a configured rate. In
 * both cases the log's key must be absent from a configured filter list. All config is read once
 * at construction.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorErrorColorCenter {
    private val colorRate: Int
    private var filterStrategy: MutableList<String>
    private val testVersionColorSwitch: Boolean

    init {
        // The default of 500 passes buckets 1..500 out of 1..9999, about 5% of log ids.
        colorRate = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_error_color_rate_v2", 500) as Int
        // The switch is on when the config value is "0", which is also the default.
        testVersionColorSwitch = TextUtils.equals("0", ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_error_test_version_switch", "0"))
        var tmpFilterStrategy = mutableListOf<String>()
        try {
            // A parse failure leaves filterStrategy empty, so nothing is filtered.
            ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_error_filter_strategyV2", "")?.let {
                JSON.parseArray(it, String::class.java)?.let { list ->
                    tmpFilterStrategy = list
                }
            }
        } catch (e: java.lang.Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            tmpFilterStrategy = mutableListOf()
        }
        filterStrategy = tmpFilterStrategy
    }

    fun isColored(param: MonitorLog): Boolean {
        if (isLogIdColored(param) && !isFilter(param)) {
            return true
        } else {
            return false
        }
    }

    private fun isLogIdColored(monitorLog: MonitorLog): Boolean {
        val isTestVersion = Env.isTestVersion()
        if (testVersionColorSwitch && isTestVersion) {
            return true
        }
        // The bucket is 1..9999; for example, a hash of 12345 gives 2345 + 5000 = 7345, which is
        // above the default 500.
        val result = monitorLog.logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i(TAG, "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")
        return isColored
    }

    private fun isFilter(monitorLog: MonitorLog): Boolean {
        // Only one key is tried: module m and point p give "m-p", or "m-p-E" when value holds
        // errorCode E, and "m-p-null" when value lacks it.
        val filterStrategyKey = if (monitorLog.value == null) {
            monitorLog.module + "-" + monitorLog.point
        } else {
            monitorLog.module + "-" + monitorLog.point +  "-" + monitorLog.value?.get("errorCode")
        }
        return filterStrategy.contains(filterStrategyKey)
    }
}
