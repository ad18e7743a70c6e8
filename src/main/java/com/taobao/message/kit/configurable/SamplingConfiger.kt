/*
 * Turns a numeric config value into a yes/no sampling decision. The value is read as a share out
 * of 10000 and passed to SamplingManager.shouldAct. DEFAULT_ENABLE and DEFAULT_DISABLE are the two
 * extremes of that range.
 */
package com.taobao.message.kit.configurable

import android.util.Log

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog

object SamplingConfiger {

    const val DEFAULT_ENABLE = "10000"
    const val DEFAULT_DISABLE = "0"

    /**
     * A value that is missing or not an integer leaves configValue at 0. Example: "2500" is logged
     * as 25.0% and passed as 2500 of 10000; "abc" is logged as an error and passed as 0.
     */
    fun enable(key: String, def: String, tag: String): Boolean {
        var configValue = 0
        try {
            val configString = getConfig(key, def)
            configValue = Integer.parseInt(configString)
        } catch (t: Throwable) {
            MessageLog.e(tag, Log.getStackTraceString(t))
        }
        val enable = SamplingManager.getInstance().shouldAct(configValue, 10000, false)
        MessageLog.e(tag, "shouldAct = $enable, $key currentMax is $configValue,and percentage is ${configValue / 100.0f}% ")
        return enable
    }

    private fun getConfig(key: String, def: String): String {
        return ConfigManager.getInstance().configCenter.getDataConfig(key, def)
    }

}
