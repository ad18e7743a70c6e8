/*
 * Tracks push display flows by trace id. startTrace stores a LinkNode under a fresh id in a
 * concurrent map; traceId and appendArgsForTrace merge extra arguments into that node; endTraceId
 * reports the outcome and removes it. Each trace reports success or failure at most once, because
 * the first failure in traceId, or the report in endTraceId, sets hasReportSuccRate. Only
 * endTraceId removes nodes, so a trace that is never ended stays in the map. Every public trace
 * call stops early when the "disablePushShowRateV1" config reads "1".
 */
package com.taobao.taobao.message.linkmonitor

import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.taobao.message.monitor.MonitorUtil

import java.util.concurrent.ConcurrentHashMap

object PushUtility {

    private const val TAG = "PushUtility"

    private val linkRoadMap: MutableMap<String, LinkNode> = ConcurrentHashMap<String, LinkNode>()

    private const val MPMFLModulePush = "ModulePush"

    private const val MPMFLRoadPush_Push = "RoadPush_Push"
    const val MPMFLRoadPush_Push_NodeCreateView = "CreateView"
    const val MPMFLRoadPush_Push_NodeShowView = "ShowView"
    const val MPMFLRoadPush_Push_NodeCheckSwitch = "CheckSwitch"
    const val MPMFLRoadPush_Push_NodeFetchConv = "FetchConv"
    const val MPMFLRoadPush_Push_NodeAppPushCenter = "AppPushCenter"
    const val MPMFLRoadPush_Push_NodeBuildModel = "BuildModel"

    const val MPMErrorCodePushDxViewRendFailed = "DxViewRendFailed"
    const val MPMErrorCodePushConvRemindOff = "ConvRemindOff"
    const val MPMErrorCodePushFetchConvError = "FetchConvError"

    const val kMPMPushFLTraceId = "PushTraceId"
    const val kMPMPushFLArgKeyFilter = "filter"
    const val kMPMPushFLArgKeySource = "source"
    const val kMPMPushFLArgKeyStyle = "style"
    const val kMPMPushFLArgKeyHitFilter = "hitFilter"

    @JvmStatic
    fun startTrace(args: MutableMap<String, String>): String? {
        val traceId = getTraceId()
        // The id is made before this check, so callers get an id even when downgraded; nothing is
        // stored, and later calls with that id find no node.
        if (downgrade()) {
            return traceId
        }
        // The caller's map becomes the node's args as is, so later merges also write into that
        // map.
        linkRoadMap[traceId] = LinkNode(traceId, MPMFLModulePush, MPMFLRoadPush_Push, args)
        return traceId
    }

    /**
     * 此处支持重复调用，如果已经上报成功率，便不再上报
     */
    @JvmStatic
    fun traceId(traceId: String?, point: String?, error: String?, args: Map<out String, String>?) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        // Unknown ids and ids already ended are ignored.
        val linkNode = linkRoadMap[traceId] ?: return
        // Arguments merge even after a report, and later values win: {style=a} then {style=b}
        // leaves style=b.
        args?.let { linkNode.args.putAll(it) }
        if (linkNode.hasReportSuccRate) {
            return
        }
        // A null error only merges arguments. A failure is reported once here, and endTraceId will
        // then skip reporting but still remove the node.
        if (error != null) {
            linkNode.hasReportSuccRate = true
            val argsString = JSON.toJSONString(linkNode.args)
            MessageLog.e(TAG, "${linkNode.linkModuleName}:${point}:${argsString}")
            MsgMonitor.commitFail(linkNode.linkModuleName, point, argsString, error, error)
        }
    }

    /**
     * 此处支持重复调用，如果已经上报成功率，便不再上报
     */
    @JvmStatic
    fun endTraceId(traceId: String?, point: String?, error: String?, args: Map<String, String>?, needSlsReportError: Boolean = false) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        val linkNode = linkRoadMap[traceId] ?: return
        args?.let { linkNode.args.putAll(it) }
        // An outcome was already reported through traceId, so the node is only dropped.
        if (linkNode.hasReportSuccRate) {
            linkRoadMap.remove(traceId)
            return
        }
        // Marked before reporting, so this trace cannot report a second outcome.
        linkNode.hasReportSuccRate = true
        val argsString = JSON.toJSONString(linkNode.args)
        if (error == null) {
            MessageLog.e(TAG, "${linkNode.linkModuleName}:${point}:${argsString}")
            MsgMonitor.commitSuccess(linkNode.linkModuleName, point, argsString)
        } else {
            MessageLog.e(TAG, "${linkNode.linkModuleName}:${point}:${argsString}")
            MsgMonitor.commitFail(linkNode.linkModuleName, point, argsString, error, error)
            //SLS上报
            try {
                // The extra report runs only when the caller asks for it and an Application
                // exists. Throwables are caught so the node is still removed below.
                if(Env.getApplication() != null && needSlsReportError){
                    MonitorUtils.slsReport(linkNode.linkModuleName, point, null, error, error, linkNode.args as MutableMap<String, Any>)
                }
            }catch (t: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(t))
            }
        }

        // Reached on both the success and the failure path.
        linkRoadMap.remove(traceId)
    }

    @JvmStatic
    fun appendArgsForTrace(traceId: String?, args: Map<String, String>?) {
        if (downgrade()) {
            return
        }
        if (traceId == null) {
            return
        }
        val linkNode = linkRoadMap[traceId] ?: return
        args?.let { linkNode.args.putAll(it) }
    }

    @JvmStatic
    fun getMap(key: String, value: String): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put(key, value)
        }
    }


    @JvmStatic
    private fun getTraceId(): String {
        return MonitorUtil.uuidGenerator()
    }

    @JvmStatic
    private fun downgrade() : Boolean{
        // Only the exact value "1" disables tracing. A missing config falls back to "0", which
        // keeps tracing on.
        return ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0") == "1"
    }

}
