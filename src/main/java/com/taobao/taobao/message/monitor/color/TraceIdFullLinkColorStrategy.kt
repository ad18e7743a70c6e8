package com.taobao.taobao.message.monitor.color

import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

/**
 * Samples trace ids by their hash against a configurable rate out of 10000.
 */
object TraceIdFullLinkColorStrategy {

    /**
     * One rate is shared process-wide; it is set when the object is first used.
     */
    private var colorRate: Int = 0

    init {
        // Debug builds default to 10000, which colors every trace id. Other builds default to 100,
        // about 1% of buckets.
        val rate = if (Env.isDebug()) {
            1000 * 10
        } else {
            1000 / 10
        }
        colorRate = try {
            ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch",
                "monitor_traceid_color_rate",
                rate
            ) as Int
        } catch (e: Throwable) {
            // Any failure reading or casting the config means no trace id is colored, since
            // buckets start at 1.
            0
        }
    }

    fun isTraceIdColored(traceId: String): Boolean {
        // The remainder keeps the hash's sign, so result lies in 1..9999.
        val result = traceId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i(
            TAG,
            "isTraceIdColored: result = $result, colorRate = $colorRate, isColored = $isColored"
        )
        return isColored
    }

}
