/*
 * Base for the monitor's queued tasks: each holds its processor and a flag, FLAG_NORMAL by
 * default, and callers start it through run.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 *
 * Description : 内部任务接口定义。
 */
abstract class ILogTask<ILOG : ILog>(
        protected val logProcessor : ILogProcessor<ILOG>,
        private var taskFlag: Int = FLAG_NORMAL
) {
    /**
     * Renamed for the JVM because the protected property already generates a getLogProcessor
     * getter with the same signature.
     */
    @JvmName("logProcessor")
    fun getLogProcessor() : ILogProcessor<ILOG> {
        return logProcessor
    }

    fun getTaskFlag() : Int {
        return taskFlag
    }

    fun setTaskFlag(flag: Int) {
        taskFlag = flag
    }

    fun run() {
        MessageLog.e("MonitorManager", logProcessor.processorName, "begin run task = $this")
        try {
            execute()
        } catch (e: Exception) {
            if (Env.isDebug()) {
                MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(e))
            }
        }
    }

    abstract fun execute()
}
