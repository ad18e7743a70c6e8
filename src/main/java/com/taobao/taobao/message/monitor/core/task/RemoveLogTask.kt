/*
 * Removes a batch of logs, first from the upload memory cache and then from the log store, with up
 * to three dropData tries. An empty batch is logged as an error and nothing is removed. The cache
 * removal runs once and is not retried.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/**
 * remove log data from cache and db
 */
@Keep
class RemoveLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor) {

    override fun execute() {
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "logList is empty")
            return
        }

        MessageLog.i("MonitorManager", logProcessor.processorName, "removeLog(size = ${logList.size})")
        //清除cache中的log
        uploadMemCache.remove(logList)

        //清除数据库中的log
        for (index in 0 until 3) {
            // The loop stops at the first true; three false returns end the task with no further
            // handling or logging.
            if (logStore.dropData(logList)) {
                break
            }
        }
    }
}
