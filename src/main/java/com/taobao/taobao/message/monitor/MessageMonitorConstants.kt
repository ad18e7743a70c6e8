/*
 * Holds shared constants for the monitor package: numeric type ids, a success code string, the
 * tile-extension key for computed delays, and, under INIT, the trace type, sub-trace types and
 * step ids of the load trace.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange

interface MessageMonitorConstants {
    companion object {
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null

        const val TYPE_ID_AMP = 4
        const val TYPE_ID_BC = 5
        const val TYPE_ID_POWERMSG = 100
        const val CODE_SUCCESS = "1000"
        /**
         * Key under which TimeDelayCalculate stores the gap to the parent step in a full-link
         * log's tile extension.
         */
        const val TIME_DELAY = "timeDelay"
    }

    interface INIT {
        companion object {
            /**
             * 加载的 Trace 类型
             */
            const val TRACE_TYPE_LOAD = "10"

            /**
             * 首次进入加载
             */
            const val SUB_TRACE_TYPE_FIRST_INIT = "1"

            /**
             * 进入会话框触发的加载
             */
            const val SUB_TRACE_TYPE_CHAT_OPEN = "2"

            const val STEP_ID_1 = "10"

            const val STEP_ID_2 = "20"

            const val STEP_ID_3 = "30"

            const val STEP_ID_4 = "40"

            @Volatile
            @Transient
            var `$ipChange`: IpChange? = null
        }
    }
}
