/*
 * Holds queued log tasks in a blocking deque: callers append at the tail, a single consumer blocks
 * in take, and merge logic scans queued tasks from either end.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog
import java.util.concurrent.LinkedBlockingDeque

class LogLinkedBlockingDeque<ILOG: ILog> {

    private val taskToExecute = LinkedBlockingDeque<ILogTask<ILOG>>()

    fun putLast(task: ILogTask<ILOG>) {
        taskToExecute.putLast(task)
    }

    fun take(): ILogTask<ILOG> {
        return taskToExecute.take()
    }

    /**
     * Stops at the first task, oldest first, for which action returns true.
     */
    fun forEachFromHead(action: (task: ILogTask<ILOG>) -> Boolean) {
        taskToExecute.forEach {
            if (action(it)) {
                return
            }
        }
    }

    /**
     * Same early stop, but walks from the newest task to the oldest.
     */
    fun forEachFromTail(action: (task: ILogTask<ILOG>) -> Boolean) {
        taskToExecute.descendingIterator().forEach {
            if (action(it)) {
                return
            }
        }
    }



}
