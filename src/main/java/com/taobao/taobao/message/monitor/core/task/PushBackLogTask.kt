/*
 * Returns a list of logs to the upload memory cache as a queued task, logging how many were pushed
 * back. The list is passed to put as given, without filtering or copying.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog

@Keep
class PushBackLogTask<ILOG : ILog>(
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logList: List<ILOG>,
        logProcessor : ILogProcessor<ILOG>
) : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        MessageLog.i("MonitorManager", getLogProcessor().processorName, "pushBack(size = ${logList.size})")
        uploadMemCache.put(logList)
    }
}
