/*
 * Splits a batch of full-link logs into up to three groups using getLogType, and uploads each
 * non-empty group as its own request. Two groups go to stores in the ding project through one
 * client, and the third goes to the amp full-link store through another. Every request reports to
 * one shared inner callback that counts replies. The caller's callback fires once, after the last
 * expected reply, with a combined code and the whole input list.
 */
package com.taobao.taobao.message.monitor.upload

import android.text.TextUtils
import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class FullLinkLogUpload: ILogUpload<FullLinkLog> {
    override fun upload(logs: List<FullLinkLog>, callback: ((Int, List<FullLinkLog>) -> Unit)?) {
        val logs1 = ArrayList<FullLinkLog>()
        val logGroup1 = LogGroup()
        val logs2 = ArrayList<FullLinkLog>()
        val logGroup2 = LogGroup()
        val logs3 = ArrayList<FullLinkLog>()
        val logGroup3 = LogGroup()
        // 日志分类
        var uploadRequestCount = 0 //需要请求的个数
        // Each log lands in exactly one group, because the else branch of getLogType catches every
        // log that is not type 5. Items and logs are appended in the same pass, so each group
        // keeps its Log items and its source logs in the same order.
        for (log in logs) {
            val uploadJson = log.toUploadJson()
            val logItem = Log().apply {
                this.putContent(uploadJson)
            }
            when(getLogType(log)) {
                DING_MAP_LOG_TYPE -> {
                    logGroup1.PutLog(logItem)
                    logs1.add(log)
                }
                DING_LOG_TYPE -> {
                    logGroup2.PutLog(logItem)
                    logs2.add(log)
                }
                AMP_LOG_TYPE -> {
                    logGroup3.PutLog(logItem)
                    logs3.add(log)
                }
            }
        }
        // The request count is fixed before any upload starts, so a reply that arrives inside
        // slsUpload cannot reach the threshold early.
        if (logs1.isNotEmpty()) {
            uploadRequestCount++
        }
        if (logs2.isNotEmpty()) {
            uploadRequestCount++
        }
        if (logs3.isNotEmpty()) {
            uploadRequestCount++
        }

        var isAllSucess = true
        var reqCount = 0
        // Example: with two groups, uploadRequestCount is 2. A first reply of CODE_ERROR clears
        // isAllSucess, and a second reply of CODE_SUCCESS makes reqCount 2, so the caller gets
        // CODE_ERROR with all logs. Any code other than CODE_ERROR counts as success, and the
        // per-group list is ignored.
        val callBack: (Int, List<FullLinkLog>)-> Unit = { code, _ ->
            if(code == CODE_ERROR) {
                isAllSucess = false
            }
            reqCount++
            if (reqCount >= uploadRequestCount) {
                callback?.invoke(if(isAllSucess) CODE_SUCCESS else CODE_ERROR, logs)
            }
        }
        if (logs1.isNotEmpty()) {
            SlsUploadHelper.slsUpload(dingLogClient, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingMapLogStore, logGroup1, logs1, callBack)
        }
        if (logs2.isNotEmpty()) {
            SlsUploadHelper.slsUpload(dingLogClient, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingLogStore, logGroup2, logs2, callBack)
        }
        if (logs3.isNotEmpty()) {
            SlsUploadHelper.slsUpload(ampLogClient, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampFullLinkLogStore, logGroup3, logs3, callBack)
        }
    }

    private fun getLogType(log: FullLinkLog): Int {
        return when {
            // TextUtils.equals returns false when only one side is null, so a type-5 log with a
            // null tctp falls through to DING_LOG_TYPE. Only tctp "-2" routes it to the map store.
            log.typeId == 5 && TextUtils.equals(log.tctp, "-2") -> DING_MAP_LOG_TYPE
            log.typeId == 5 -> DING_LOG_TYPE
            else -> AMP_LOG_TYPE
        }
    }

    /**
     * Built on first use and shared by the ding map and ding log requests. The amp client below
     * differs only in its credentials.
     */
    private val dingLogClient by lazy {
        LOGClient(Env.getApplication().applicationContext,
                LogUploadConfigConstant.endPoint,
                PlainTextAKSKCredentialProvider(LogUploadConfigConstant.dingAccessId, LogUploadConfigConstant.dingAccessSecret),
                ClientConfiguration.getDefaultConf())
    }

    private val ampLogClient by lazy {
        LOGClient(Env.getApplication().applicationContext,
                LogUploadConfigConstant.endPoint,
                PlainTextAKSKCredentialProvider(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret),
                ClientConfiguration.getDefaultConf())
    }

    companion object {
        const val DING_MAP_LOG_TYPE = 1     //   钉钉地图
        const val DING_LOG_TYPE = 2         //   钉钉日志
        const val AMP_LOG_TYPE = 3          //   Amp日志
    }
}
