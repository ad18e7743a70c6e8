/*
 * Stores a batch of logs. Logs flagged isColor go into the upload memory cache first. The whole
 * batch is then written to the log store, with up to three tries. A report is requested from the
 * processor whenever the cache is left non-empty. Before it runs, other RecordLogTask instances
 * can be merged in, which appends their logs to this batch. Both execute and mergeTask are
 * synchronized on the task, and once execute has started, isExecute makes every later merge fail,
 * so no logs are added to a batch that is already being stored.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/**
 * store record logs
 */
@Keep
class RecordLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logList: MutableList<ILOG>,
        logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor), IMergeTask {
    /**
     * Set at the start of execute and never cleared here, so a task accepts merges only until its
     * first run, even if that run finds an empty list.
     */
    private var isExecute = false

    @Synchronized
    override fun execute() {
        // Only isColor logs are queued for upload, but every log is recorded below; for example, 5
        // logs with 2 colored put 2 in the cache and record all 5.
        val colorList = logList.filter { it.isColor }
        //先放入到内存中
        isExecute = true
        //put into mem cache first
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "logList is empty")
            return
        }
        if (colorList.isNotEmpty()) {
            MonitorLogs.log("MonitorManager", logProcessor.processorName, "addToUploadMemCache(size = ${colorList.size})")
            uploadMemCache.put(colorList)
        }
        //再放入到本地数据库中，如果失败了，尝试3次
        //put into database, if error, try 3 times
        var recordRet: Boolean = false
        // The loop stops at the first true from recordData; three false returns leave recordRet
        // false, and only an error is logged.
        for (index in 0 until 3) {
            MonitorLogs.log("MonitorManager", logProcessor.processorName, "begin logStore.recordData(size = ${logList.size})")
            recordRet = logStore.recordData(logList)
            if (recordRet) {
                break
            }
        }

        if (!recordRet) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "record To DB error!!!!")
        } else {
            MessageLog.e("MonitorManager", logProcessor.processorName, "record To DB success~~~~")
        }
        //report if the mem cache still holds logs to upload
        if (uploadMemCache.size() > 0) {
            logProcessor.report()
        }
    }

    override fun isMerge(task: IMergeTask): Boolean {
        // Any RecordLogTask qualifies, whatever its type arguments.
        return task is RecordLogTask<*,*>
    }

    @Synchronized
    override fun mergeTask(task: IMergeTask): Boolean {
        if (isExecute) {
            MessageLog.e("MonitorManager", "mergeTask but isExecute = true")
            return false
        }
        var ret = true
        MessageLog.i("MonitorManager", logProcessor.processorName, "recordLogTask mergeTask begin")
        if (task is RecordLogTask<*, *>) {
            val orgTask: RecordLogTask<ILOG, IDRAGPARAM> = task as RecordLogTask<ILOG, IDRAGPARAM>
            val beginSize = logList.size
            // Appends instead of replacing, so this task's execute stores the other task's logs
            // too.
            logList.addAll(orgTask.logList)
            MonitorLogs.log("MonitorManager", logProcessor.processorName, "recordLogTask mergeTask finish, beginSize = $beginSize, afterSize = ${logList.size}")
        } else {
            // Debug builds throw on a task of another type; other builds just return false.
            if (Env.isDebug()) {
                throw RuntimeException("task is not RecordLogTask, task = $task")
            }
            ret = false
        }
        return ret
    }
}
