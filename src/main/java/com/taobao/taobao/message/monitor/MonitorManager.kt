/*
 * Turns business-error, full-link, full-link drag and dai monitor params into log records and
 * hands them to one of three LogProcessor pipelines, each built from a memory store, a
 * local-monitor store and an uploader. init must run first, since the processors, config, host and
 * user id are lateinit. Until hasInit is true, every entry point queues its param in a per-kind
 * wait list, and init replays those lists once the processors exist. Each log is marked colored by
 * its kind's color center before recording. Full-link logs also pass through an LRU cache used for
 * delay calculation and color backfill. unInit tears the processors down and sends later calls
 * back to the wait lists.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.kit.provider.DaiMonitorParam
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.threadpool.Coordinator
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.color.DaiMonitorColorCenter
import com.taobao.taobao.message.monitor.color.FullLinkColorCenter
import com.taobao.taobao.message.monitor.color.MonitorErrorColorCenter
import com.taobao.taobao.message.monitor.core.LogProcessor
import com.taobao.taobao.message.monitor.export.FullLinkManager
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.store.DaiMonitorLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.DaiMonitorLogStore
import com.taobao.taobao.message.monitor.store.FullLinkLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.FullLinkLogStore
import com.taobao.taobao.message.monitor.store.MonitorErrorLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.MonitorLogStore
import com.taobao.taobao.message.monitor.upload.DaiMoniterLogUpload
import com.taobao.taobao.message.monitor.upload.FullLinkLogUpload
import com.taobao.taobao.message.monitor.upload.MonitorLogUpload
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Package-level tag, also used by MonitorManagerInitWaitList when logging a replay.
 */
const val TAG = "MonitorManager"

@JvmField
@Volatile
@Transient
var `$ipChange`: IpChange? = null

object MonitorManager {

    private const val TAG: String = "MonitorManager"

    /**
     * 业务错误监控,日志处理者
     */
    private lateinit var monitorErrorProcessor: LogProcessor<MonitorLog, IDragParam>

    /**
     * 业务错误染色决策中心
     */
    private val monitorErrorColorCenter = MonitorErrorColorCenter()

    /**
     * 全链路监控,日志处理者
     */
    private lateinit var fullLinkProcessor: LogProcessor<FullLinkLog, FullLinkDragParam>

    /**
     * 全链路染色决策中心
     */
    private val fullLinkColorCenter = FullLinkColorCenter()

    private lateinit var daiLinkProcessor: LogProcessor<MonitorLog, IDragParam>
    private val daiMoniterColorCenter = DaiMonitorColorCenter()

    /**
     * 全链路延迟统计
     */
    private val timeDelayCalculate = TimeDelayCalculate()

    private lateinit var currentUserId: String

    /**
     * 全链路缓存
     */
    private val lruFullLinkMemCache = LruFullLinkMemCache()

    /**
     * MonitorConfig 信息
     */
    private lateinit var monitorConfig: MonitorConfig

    private lateinit var hostApplication: IMonitorApplication

    /**
     * 在init方法调用之前的监控日志暂时缓存在队列中，init完成后再回放
     */
    private val monitorErrorWaitList = MonitorManagerInitWaitList<MonitorErrorParam>()
    private val fullLinkWaitList = MonitorManagerInitWaitList<FullLinkParam>()
    private val fullLinkDragWaitList = MonitorManagerInitWaitList<com.taobao.message.kit.provider.FullLinkDragParam>()
    private val daiLinkWaitList = MonitorManagerInitWaitList<DaiMonitorParam>()

    /**
     * Gates all four entry points; it is set only after the processors are built and cleared by
     * unInit.
     */
    private var hasInit: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun init(hostApplication: IMonitorApplication, userId: String) {
        MessageLog.e(TAG, "begin init-$userId")
        // The user id is stored before the already-initialized check, so a repeat init still
        // switches the fallback user id for params without one, while everything else stays as
        // first built.
        currentUserId = userId

        if (hasInit.get()) {
            MessageLog.e(TAG, "has inited")
            return
        }

        Coordinator.addThreadSubscriber(FullLinkManager)

        monitorConfig = MonitorConfig(hostApplication.sdkVersion(), hostApplication.deviceId(),
                hostApplication.appKey(), hostApplication.appVersion(), hostApplication.osVersion(), hostApplication.deviceVersion())
        MonitorManager.hostApplication = hostApplication

        monitorErrorProcessor = LogProcessor("monitorError",
                MonitorLogStore(),
                MonitorErrorLocalMonitorLogStore(),
                MonitorLogUpload())

        fullLinkProcessor = LogProcessor("fullLink",
                FullLinkLogStore(),
                FullLinkLocalMonitorLogStore(),
                FullLinkLogUpload())

        daiLinkProcessor = LogProcessor("daiLink",
                DaiMonitorLogStore(),
                DaiMonitorLocalMonitorLogStore(),
                DaiMoniterLogUpload())

        // hasInit flips before the replays, so each replayed param goes down the normal path
        // rather than being queued again. The lists replay in fixed order: all queued errors run
        // before any queued full-link logs, then drag params, then dai params.
        hasInit.set(true)

        monitorErrorWaitList.playBack { monitorError(it) }
        fullLinkWaitList.playBack { fullLink(it) }
        fullLinkDragWaitList.playBack { fullLinkDrag(it) }
        daiLinkWaitList.playBack { daiMonitor(it) }
    }

    @JvmStatic
    fun monitorError(param: MonitorErrorParam) {
        if (!hasInit.get()) {
            MessageLog.e(TAG, "monitorError has not init")
            monitorErrorWaitList.addToWaitList(param)
            return
        }

        MonitorLogs.log(TAG, "monitorError($param)")
        // Keys go in as errorCode, errorMsg, optional traceId, then the caller's extInfo, so a key
        // such as "errorCode" in param.extInfo overwrites param.errorCode.
        val extInfo: HashMap<String, Any> = HashMap()
        extInfo["errorCode"] = param.errorCode
        extInfo["errorMsg"] = param.errorMsg

        if (param.traceId != null) {
            extInfo["traceId"] = param.traceId
        }

        // 加上扩展字段
        if (param.extInfo != null) {
            extInfo.putAll(param.extInfo!!)
        }

        // Static fields come from monitorConfig, while login, network, mtop, accs and foreground
        // state are read from the host at the moment of the call. A null param.userId falls back
        // to the user id from the latest init.
        val log = MonitorLog(MonitorUtil.uuidGenerator(), param.timeStamp, 2,
                param.userId ?: currentUserId, param.module, param.point, extInfo, monitorConfig.deviceId,
                monitorConfig.appKey, monitorConfig.appVersion, monitorConfig.sdkVersion,
                monitorConfig.osVersion, monitorConfig.deviceVersion, hostApplication.login(), hostApplication.network(),
                MonitorUtil.getMonitorEnvType(), hostApplication.mtop(), hostApplication.accs(), hostApplication.foreground())
        log.isColored = monitorErrorColorCenter.isColored(log)
        monitorErrorProcessor.record(mutableListOf(log))

        // Local-monitor recording runs only in debug or message-module debug environments, in
        // addition to the normal record above.
        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            monitorErrorProcessor.recordForLocalMonitor(mutableListOf(log))
        }
    }

    /**
     * 全链路相关
     */
    @JvmStatic
    fun fullLink(param: FullLinkParam) {
        if (!hasInit.get()) {
            MessageLog.e(TAG, "fullLink has not init")
            fullLinkWaitList.addToWaitList(param)
            return
        }

        MessageLog.e(TAG, "fullLink($param)")

        // A missing direction becomes 0 and a missing sdkVersion takes the one from monitorConfig;
        // userId falls back to the current user id.
        val log = FullLinkLog(MonitorUtil.uuidGenerator(), param.typeId, param.userId ?: currentUserId,
                param.traceId, param.serverId, param.traceType, param.subTraceType, param.stepId,
                param.parentStepId, param.code, param.direction ?: 0, param.sdkVersion ?: monitorConfig.sdkVersion,
                monitorConfig.deviceId, monitorConfig.appKey, monitorConfig.appVersion,
                param.timeStamp, param.ext, param.tileExt)
        log.isColored = fullLinkColorCenter.isColored(log)

        // 放入lru cache, 延迟统计
        val s = lruFullLinkMemCache.addFullLinkToMemCache(log)
        // calculate searches only this returned list for the parent step, so a delay is added only
        // when the parent appears in it.
        timeDelayCalculate.calculate(log, s)

        // 当前日志被染色时，需要染色缓存中该链路的所有日志
        if (log.isColored) {
            // Only uncolored entries are flipped and sent to compensateColorReport. If the list
            // holds three logs and one is uncolored, just that one is marked and reported; nothing
            // is reported when all are already colored.
            if (s.any { !it.isColored }) {
                val filter = s.filter { !it.isColored }
                filter.forEach { it.isColored = true }
                fullLinkProcessor.compensateColorReport(filter)
            }
        }

        // Persistence and local monitoring are opt-in per param; the cache, delay and coloring
        // steps above run regardless.
        if (param.needPersistence) {
            fullLinkProcessor.record(mutableListOf(log))
        }

        if (param.needLocalMonitor && (Env.isMessageModuleDebug() || Env.isDebug())) {
            fullLinkProcessor.recordForLocalMonitor(mutableListOf(log))
        }
    }

    /**
     * 全链路拖拽上报
     */
    @JvmStatic
    fun fullLinkDrag(param: com.taobao.message.kit.provider.FullLinkDragParam) {
        // This entry is gated on hasInit: params are queued and replayed once init completes.
        if (!hasInit.get()) {
            MessageLog.e(TAG, "fullLinkDrag has not init, param = $param")
            fullLinkDragWaitList.addToWaitList(param)
            return
        }

        // Maps the provider param to the monitor model; a null userId falls back to the current user id.
        val p = FullLinkDragParam(param.typeId, param.traceType, param.userId ?: currentUserId, param.startTime, param.endTime, param.notifyId)
        fullLinkProcessor.drag(p)
    }


    /**
     * monitor完全销毁
     */
    @JvmStatic
    fun unInit(userId: String) {
        // Must follow init, since the processors are lateinit and reading them before assignment
        // throws. currentUserId, monitorConfig and the cached full-link logs are left as they are.
        MessageLog.e(TAG, "unInit-$userId")
        monitorErrorProcessor.unInit()
        fullLinkProcessor.unInit()
        daiLinkProcessor.unInit()
        // With hasInit false again, later calls queue in the wait lists, and a later init rebuilds
        // all processors before replaying.
        hasInit.set(false)
    }

    @JvmStatic
    fun daiMonitor(param: DaiMonitorParam) {
        if (!hasInit.get()) {
            MessageLog.e(TAG, "daiLink has not init")
            daiLinkWaitList.addToWaitList(param)
            return
        }

        MonitorLogs.log(TAG, "daiLink($param)")
        // Same assembly as monitorError, including caller extInfo overriding the standard keys,
        // but colored by the dai color center and recorded through the dai pipeline.
        val extInfo: HashMap<String, Any> = HashMap()
        extInfo["errorCode"] = param.errorCode
        extInfo["errorMsg"] = param.errorMsg

        if (param.traceId != null) {
            extInfo["traceId"] = param.traceId
        }

        // 加上扩展字段
        if (param.extInfo != null) {
            extInfo.putAll(param.extInfo!!)
        }

        val log = MonitorLog(MonitorUtil.uuidGenerator(), param.timeStamp, 2,
                param.userId ?: currentUserId, param.module, param.point, extInfo, monitorConfig.deviceId,
                monitorConfig.appKey, monitorConfig.appVersion, monitorConfig.sdkVersion,
                monitorConfig.osVersion, monitorConfig.deviceVersion, hostApplication.login(), hostApplication.network(),
                MonitorUtil.getMonitorEnvType(), hostApplication.mtop(), hostApplication.accs(), hostApplication.foreground())
        log.isColored = daiMoniterColorCenter.isColored(log)
        daiLinkProcessor.record(mutableListOf(log))

        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            daiLinkProcessor.recordForLocalMonitor(mutableListOf(log))
        }
    }
}
