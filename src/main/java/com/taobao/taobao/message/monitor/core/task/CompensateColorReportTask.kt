/*
 * Writes the color state of a batch of logs back to the log store, then hands the same batch to
 * the upload memory cache. Each attempt maps every log to an UpdateDataParam of its id, color key
 * and color flag, and passes the whole list to updateData in one call.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.store.UpdateDataParam

class CompensateColorReportTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logList: List<ILOG>,
        logProcessor : ILogProcessor<ILOG>
) : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        MessageLog.i("MonitorManager", "begin CompensateColorReportTask")
        // Holds the result of the latest attempt, so it stays false only when all three updateData
        // calls return false.
        var ret = false
        var i = 0
        // retry the DB update up to 3 times
        while (i < 3) {
            val updateDataParams = logList.map {
                UpdateDataParam(it.logId(), it.getColorKey(), it.isColor())
            }
            ret = logStore.updateData(updateDataParams)
            if (ret) {
                break
            }
            i++
        }
        if (!ret) {
            MessageLog.e("MonitorManager", getLogProcessor().processorName, "update to DB error!!!")
        } else {
            MessageLog.e("MonitorManager", getLogProcessor().processorName, "update to DB success!!!")
        }
        // Runs whether or not the update succeeded, so the logs reach the upload cache even after
        // three failed attempts.
        uploadMemCache.put(logList)
    }
}
