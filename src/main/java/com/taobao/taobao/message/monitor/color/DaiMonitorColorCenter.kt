/*
 * Decides whether a monitor log is sampled. The log id's hash bucket must fall within a configured
 * rate, and none of the filter keys built from the log may appear in a configured list. Both the
 * rate and the list are read once at construction, so config changes reach only new instances.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.MonitorLog

class DaiMonitorColorCenter {
    private val colorRate: Int
    private var filterStrategy: MutableList<String>

    init {
        // Defaults to 10000, above the largest bucket of 9999, so every log id passes the hash
        // check.
        colorRate = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "dai_monitor_color_rate", 10000) as Int
        var tmpFilterStrategy = mutableListOf<String>()
        try {
            // A missing or malformed list leaves filterStrategy empty, so nothing is filtered.
            ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "dai_monitor_filter_strategy", null)?.let {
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
        if (isLogIdColored(param.logId) && !isFilter(param)) {
            return true
        } else {
            return false
        }
    }

    private fun isLogIdColored(logId: String):Boolean{
        // The remainder keeps the hash's sign, so result lies in 1..9999. A hash of -4999 gives 1,
        // and 12345 gives 2345 + 5000 = 7345.
        val result = logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i(TAG, "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")
        return isColored
    }

    // Tries keys from most specific to least specific until one matches the filter list
    private fun isFilter(monitorLog: MonitorLog): Boolean {
        var isFilter = false
        var i = 0
        while (!isFilter && i < 4) {
            val filterStrategyKey =  when (i) {
                // With no errorCode the key still ends in "-null", so list entries must match that
                // form.
                0 -> monitorLog.appVersion.toString() + "-" + monitorLog.module + "-" + monitorLog.point +  "-" + monitorLog.value?.get("errorCode")
                1 -> monitorLog.module + "-" + monitorLog.point +  "-" + monitorLog.value?.get("errorCode")
                2 -> monitorLog.module + "-" + monitorLog.point
                3 -> monitorLog.appVersion.toString()
                else -> "*"
            }
            isFilter = filterStrategy.contains(filterStrategyKey)
            i ++
        }
        return isFilter
    }
}
