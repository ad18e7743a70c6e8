/*
 * Records a list of logs into the local monitor log store as a queued task.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore

/**
 *
 * Description :将logs存入localMonitorLogStore中
 */
class RecordForLocalMonitorLogTask<ILOG : ILog>(logProcessor: ILogProcessor<ILOG>,
                                               private val logList : MutableList<ILOG>,
                                               private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>
) : ILogTask<ILOG>(logProcessor) {

    /**
     * The whole list goes to record in one call; any exception it throws is caught by run in
     * ILogTask.
     */
    override fun execute() {
        localMonitorLogStore.record(logList)
    }
}
