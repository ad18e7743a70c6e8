/*
 * Adds to a full-link log the time elapsed since its parent step, found among the logs returned by
 * the full-link cache.
 */
package com.taobao.taobao.message.monitor

import android.text.TextUtils
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * 全链路埋点的耗时计算
 *
 */
class TimeDelayCalculate  {

    companion object {
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null
    }

    fun calculate(log: FullLinkLog, logList: MutableList<FullLinkLog>) {
        if (`$ipChange` != null) {
            `$ipChange`!!.`ipc$dispatch`("calculate.(Lcom/taobao/taobao/message/monitor/model/FullLinkLog;Ljava/util/List;)V", arrayOf<Any>(this, log, logList))
            return
        }

        var parentLog: FullLinkLog? = null
        // The first log whose stepId equals log.parent is taken; TextUtils.equals also treats two
        // nulls as equal.
        for (parentLog1 in logList) {
            if (TextUtils.equals(parentLog1.stepId, log.parent)) {
                parentLog = parentLog1
                break
            }
        }

        if (parentLog != null) {
            // A parent ttime of 1000 and a log ttime of 1250 store 250 under TIME_DELAY; with no
            // match the log is left unchanged.
            log.addTileExt(MessageMonitorConstants.TIME_DELAY, log.ttime - parentLog.ttime)
        }

    }
}
