/*
 * Turns each monitoring request into a task and queues it on one LogTaskExecutor, whose single
 * worker thread runs tasks in queue order. The first request of any kind starts that thread and
 * queues an InitLogTask ahead of its own task, so initialisation runs first. The queued tasks
 * share the log store, the upload memory cache and this processor. Through its ILogProcessor
 * methods, a task can queue further work the same way.
 */
package com.taobao.taobao.message.monitor.core

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.task.CompensateColorReportTask
import com.taobao.taobao.message.monitor.core.task.DragLogTask
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.InitLogTask
import com.taobao.taobao.message.monitor.core.task.PushBackLogTask
import com.taobao.taobao.message.monitor.core.task.RecordForLocalMonitorLogTask
import com.taobao.taobao.message.monitor.core.task.RecordLogTask
import com.taobao.taobao.message.monitor.core.task.RemoveLogTask
import com.taobao.taobao.message.monitor.core.task.ReportLogTask
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import java.util.concurrent.atomic.AtomicBoolean

internal class LogProcessor<ILOG: ILog, IDRAGPARAM: IDragParam>(
    private val name: String,
    private val logStore: ILogStore<ILOG, IDRAGPARAM>,
    private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>,
    private val logUpload: ILogUpload<ILOG>
): ILogProcessor<ILOG> {

    /**
     * Owns the worker thread; the record, drag, report and removal methods queue work here instead
     * of doing it on the caller's thread.
     */
    private val taskExecutor = LogTaskExecutor<ILOG>(name)
    /**
     * Handed to the init, record, compensate, report, push-back and remove tasks, all of which run
     * on the executor's worker thread.
     */
    private val memCache = LogUploadMemCache<ILOG>()
    private var isInit = AtomicBoolean(false)

    /**
     * Synchronized so two callers racing on the first request cannot start the thread twice or
     * queue two InitLogTasks. The flag is set only after the init task is queued, so every later
     * request lands behind it.
     */
    @Synchronized
    private fun checkLazyInit() {
        if (isInit.get()) {
            return
        }
        taskExecutor.init()
        taskExecutor.putTaskLast(InitLogTask(logStore, memCache, this))
        isInit.set(true)
    }


    /**
     * Empty lists return before initialisation, so they never start the worker.
     */
    fun record(logList: List<ILOG>) {
        try {
            if (logList.isEmpty()){
                return
            }
            //懒加载初始化
            checkLazyInit()

            // The list is copied so later changes by the caller do not reach the queued task.
            // MERGE_FROM_HEAD lets the executor fold this batch into a queued task, scanning from
            // the oldest, instead of appending a new one.
            taskExecutor.putTaskLast(
                RecordLogTask(
                    logStore,
                    memCache,
                    logList.toMutableList(),
                    this
                ), MergeTaskMode.MERGE_FROM_HEAD
            )

            //如果有彩色日志，补偿上报
            var isNeedCompensateColor = false
            // Stops at the first color log. For example, with [normal, color, normal] the flag is
            // set on the second item and the third is never checked.
            run {
                logList.forEach {
                    if (it.isColor()) {
                        isNeedCompensateColor = true
                        return@run
                    }
                }
            }
            if (isNeedCompensateColor) {
                // Requests an upload right away instead of waiting for a later report call.
                report()
            }
        } catch (exception: Exception) {
            // Exceptions are logged and swallowed instead of being passed to the caller.
            MessageLog.e("MonitorManager", Log.getStackTraceString(exception))
        }
    }

    fun compensateColorReport(logList: List<ILOG>) {
        MessageLog.i("MonitorManager", "compensateColorReport")
        checkLazyInit()

        taskExecutor.putTaskLast(CompensateColorReportTask(logStore, memCache, logList, this))
    }

    fun recordForLocalMonitor(logList: List<ILOG>) {
        MessageLog.i("MonitorManager", "recordForLocalMonitor")
        checkLazyInit()

        taskExecutor.putTaskLast(RecordForLocalMonitorLogTask(this, logList.toMutableList(), localMonitorLogStore))
    }

    fun drag(dragParam: IDRAGPARAM) {
        checkLazyInit()

        taskExecutor.putTaskLast(DragLogTask(dragParam, logStore, logUpload, this))
    }

    override fun report() {
        checkLazyInit()

        // MERGE_FROM_TAIL lets this request fold into a queued task found by scanning newest
        // first, so repeated report calls need not each add a task.
        taskExecutor.putTaskLast(ReportLogTask(memCache, logUpload, this), MergeTaskMode.MERGE_FROM_TAIL)
    }

    override fun pushBack(idList: List<ILOG>) {
        checkLazyInit()

        taskExecutor.putTaskLast(PushBackLogTask(memCache, idList, this))
    }

    override fun remove(idList: List<ILOG>) {
        checkLazyInit()

        taskExecutor.putTaskLast(RemoveLogTask(memCache, logStore, idList, this))
    }

    override fun putTask(task: ILogTask<ILOG>) {
        checkLazyInit()

        taskExecutor.putTaskLast(task)
    }

    /**
     * Queues a shutdown task behind the tasks already waiting, then clears the flag at once,
     * without waiting for the worker to reach it.
     */
    fun unInit() {
        taskExecutor.unInit(this)
        isInit.set(false)
    }

    override fun getProcessorName(): String {
        return name
    }
}
