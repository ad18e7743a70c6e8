/*
 * Runs log tasks one at a time on a dedicated thread that blocks on a LogLinkedBlockingDeque.
 * Before queuing, a task that implements IMergeTask may be offered to the tasks already queued. It
 * is appended only when none of them takes it in.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.ShutdownLogTask
import com.taobao.taobao.message.monitor.model.ILog

class LogTaskExecutor<ILOG: ILog> internal constructor(private val name: String) {

    /**
     * Tasks run in the order they were appended. The stopping task is taken but never run, and the
     * thread ends after it.
     */
    private val singleThread = Thread(Runnable {
        var logTask = blockingDeque.take()
        // task flag 2 stops the worker loop
        while (logTask != null && logTask.getTaskFlag() != 2) {
            logTask.run()

            logTask =  blockingDeque.take()
        }
    })
    /**
     * Declared after singleThread, but read only once the thread runs, which happens after
     * construction, so the lambda sees it initialised.
     */
    val blockingDeque = LogLinkedBlockingDeque<ILOG>()

    fun init() {
        singleThread.start()
    }

    fun unInit(logProcessor: ILogProcessor<ILOG>) {
        putTaskLast(ShutdownLogTask(logProcessor))
    }

    fun putTaskLast(task: ILogTask<ILOG>, mergeMode: MergeTaskMode = MergeTaskMode.NONE) {
        MonitorLogs.log("MonitorManager", name, "putTaskLast($task, $mergeMode)")

        if (!mergeTask(task, mergeMode)) {//如果不merge，则塞入队列尾部
            blockingDeque.putLast(task)
        }
    }

    /**
     * Returns true only if a queued task accepted the new one, and in that case the caller skips
     * appending it. The scan stops at the first queued task whose mergeTask returns true, so a
     * task merges into at most one other. A queued task whose isMerge passes but whose mergeTask
     * returns false is passed over, and the scan goes on.
     */
    private fun mergeTask(task: ILogTask<ILOG>, mergeMode: MergeTaskMode): Boolean {
        if (task !is IMergeTask) return false
        var isMerged = false
        val action: (task: ILogTask<ILOG>) -> Boolean = {
            var isMergeResult = false
            if (it is IMergeTask && it.isMerge(task)) {
                MessageLog.i("MonitorManager", "begin mergeTask: $it.mergeTask($task)")
                isMergeResult = it.mergeTask(task)
                if (isMergeResult){
                    isMerged = true
                }
            }
            isMergeResult
        }
        when(mergeMode) {
            MergeTaskMode.NONE -> {
                return false
            }
            MergeTaskMode.MERGE_FROM_HEAD -> {
                blockingDeque.forEachFromHead(action)
            }
            MergeTaskMode.MERGE_FROM_TAIL -> {
                blockingDeque.forEachFromTail(action)
            }
        }
        return isMerged
    }
}
