/*
 * Prepares the store at startup and queues any logs still waiting to be reported. Old data is
 * dropped first; a failure there is only logged, and the task goes on to read pending logs.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

@Keep
class InitLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        logProcessor : ILogProcessor<ILOG>
) : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        if (!logStore.dropOldData()) {
            MessageLog.e("MonitorManager", getLogProcessor().processorName, "dropOldData error")
        }
        val needReportDatas = logStore.getNeedReportDatas()
        // With no pending logs, neither the cache nor report() is touched.
        if (needReportDatas.isNotEmpty()) {
            MessageLog.e("MonitorManager", getLogProcessor().processorName, "needReportData(size = ${needReportDatas.size})")
            // The cache is filled before report() is called, so the logs are already there when
            // the processor is asked to report.
            uploadMemCache.put(needReportDatas)
            getLogProcessor().report()
        }
    }
}
