/*
 * Reports multi-step trace events to MonitorManager. A first-step call builds a FullLinkContext
 * with a freshly generated trace id and stores it on the current thread, and in the caller's map
 * if one is given. Later normal-step calls find that context, report a step linked to the previous
 * one, and advance its last step id. A step whose code is not "1000" ends the trace and clears
 * both stores. As a thread-pool subscriber, it also carries the context from the thread that
 * creates a runnable to the thread that runs it.
 */
package com.taobao.taobao.message.monitor.export

import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper
import java.util.concurrent.ConcurrentHashMap

object FullLinkManager : CoordinatorThreadSubscriber {

    /**
     * Key under which the shared context sits in a caller-supplied callContext map.
     */
    private const val FULL_LINK_CONTEXT_KEY = "message_monitor_full_link_context_key"

    private val threadLocalContext: ThreadLocal<FullLinkContext> = ThreadLocal()

    /**
     * Entries are written in runnableInit and removed in beforeExecute, which may run on different
     * threads.
     */
    private val runnableContextCache: MutableMap<BaseRunnable, FullLinkContext> = ConcurrentHashMap()

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam) {
        firstStepFullLink(param, null)
    }

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam, callContext: MutableMap<String, Any>?) {
        // Each call starts a new context and replaces any context already on this thread.
        val fullLinkContext = FullLinkContext()
        fullLinkContext.typeId = param.typeId
        fullLinkContext.traceType = param.traceType
        fullLinkContext.subTraceType = param.subTraceType
        fullLinkContext.traceId = TraceIdGenerateHelper(param.userId).getTraceId()
        fullLinkContext.lastStepId = param.stepId
        fullLinkContext.userId = param.userId
        fullLinkContext.needPersistence = param.needPersistence
        fullLinkContext.needLocalMonitor = param.needLocalMonitor
        // The thread-local and the map hold the same object, so a lastStepId update made through
        // one is seen through the other.
        threadLocalContext.set(fullLinkContext)
        callContext?.put(FULL_LINK_CONTEXT_KEY, fullLinkContext)

        // The first step reports the literal previous-step id "-1" and code "1000". "1000" is also
        // the code that normalStepFullLink treats as not ending the trace.
        val fullLinkParam = FullLinkParam.Builder(
            param.typeId,
            fullLinkContext.traceId,
            param.traceType,
            param.subTraceType,
            param.stepId,
            "-1",
            "1000",
            0
        ).userId(param.userId)
            .needPersistence(fullLinkContext.needPersistence)
            .needLocalMonitor(fullLinkContext.needLocalMonitor)
            .ext(param.ext)
            .tileExt(param.tileExt).build()
        MonitorManager.fullLink(fullLinkParam)
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam) {
        normalStepFullLink(param, null)
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam, callContext: MutableMap<String, Any>?) {
        // Looks in callContext first, then the thread-local. If no first step reached either, the
        // step is logged and dropped.
        val fullLinkContext = getFullLinkContext(callContext)
        if (fullLinkContext == null) {
            MessageLog.e("MonitorManager", "context is null!!!")
            return
        }
        // "desc" is added first, so a "desc" entry in param.tileExt overwrites it.
        val tileExt: MutableMap<String, Any?> = mutableMapOf()
        param.desc?.let { tileExt.put("desc", it) }
        param.tileExt?.let { tileExt.putAll(it) }

        // Type, trace id and user always come from the context. The previous step is the last one
        // reported: after steps A then B, B is sent with A as its previous step.
        val fullLinkParam = FullLinkParam.Builder(
            fullLinkContext.typeId,
            fullLinkContext.traceId,
            fullLinkContext.traceType,
            fullLinkContext.subTraceType,
            param.stepId,
            fullLinkContext.lastStepId,
            param.code,
            0
        ).userId(fullLinkContext.userId)
            .needPersistence(fullLinkContext.needPersistence)
            .needLocalMonitor(fullLinkContext.needLocalMonitor)
            .ext(param.ext)
            .tileExt(tileExt)
            .build()
        MonitorManager.fullLink(fullLinkParam)
        // 更新lastStep
        fullLinkContext.lastStepId = param.stepId
        // 是否为最后一步
        val isLastStep: Boolean = !"1000".equals(param.code)
        // With code "1000" the context is kept, so the next step links to this one. Any other code
        // ends the trace.
        if (isLastStep) {
            MessageLog.i("MonitorManager", "param.code = ${param.code}, begin remove FULL_LINK_CONTEXT_KEY")
            // Clears the thread-local even when the context came from callContext.
            threadLocalContext.remove()
            callContext?.remove(FULL_LINK_CONTEXT_KEY)
        }
    }

    private fun getFullLinkContext(callContext: MutableMap<String, Any>?): FullLinkContext? {
        // The cast throws if the key holds an object of another type.
        val fullLinkContext = callContext?.let { it.get(FULL_LINK_CONTEXT_KEY) as FullLinkContext? }
        var curContext = fullLinkContext
        if (curContext == null) {
            curContext = threadLocalContext.get()
            if (curContext == null) {
                return null
            }
            // Copies the thread-local context into the map, so later steps that pass the same map
            // can find it without this thread.
            callContext?.put(FULL_LINK_CONTEXT_KEY, curContext)
        }
        return curContext
    }

    override fun runnableInit(runnable: BaseRunnable) {
        // Records a context only if one exists on the creating thread.
        threadLocalContext.get()?.let {
            runnableContextCache.put(runnable, it)
            MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }

    override fun beforeExecute(runnable: BaseRunnable) {
        // With no cached entry, this clears the running thread's context, so a context left by an
        // earlier task on a pooled thread does not reach this one.
        if (!runnableContextCache.containsKey(runnable)) {
            threadLocalContext.remove()
            return
        }
        val context = runnableContextCache.get(runnable)
        threadLocalContext.set(context)
        // Removing the entry means a second run of the same runnable takes the no-entry path.
        runnableContextCache.remove(runnable)
        MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
    }
}
