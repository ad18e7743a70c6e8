/*
 * A no-op task for shutting a processor down; unlike the other tasks, it also passes 2 to
 * ILogTask.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 * shutdown task for logProcess, execute does nothing
 */
@Keep
class ShutdownLogTask<ILOG : ILog>(logProcess: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcess, 2) {
    override fun execute() {

    }
}
