/*
 * Sends monitor logs to SLS. Each MonitorLog becomes one SLS Log in a single LogGroup, and
 * SlsUploadHelper posts that group to the amp project's monitor-error store. The caller's callback
 * gets the helper's result code and the original list.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class MonitorLogUpload() : ILogUpload<MonitorLog> {

    /**
     * The client is built on the first upload and then reused. It takes the endpoint and amp
     * credentials as they are at that moment, and Kotlin's default lazy mode builds it only once,
     * even across threads.
     */
    private val logClient by lazy {
        var application = Env.getApplication()
        var applicationContext = application.applicationContext
        var address = LogUploadConfigConstant.getEndPoint()
        var ak = LogUploadConfigConstant.getAmpAccessId()
        var sk = LogUploadConfigConstant.getAmpAccessSecret()
        var credentialProvider = PlainTextAKSKCredentialProvider(ak, sk)
        var clientConfiguration = ClientConfiguration.getDefaultConf()
        return@lazy LOGClient(applicationContext, address, credentialProvider, clientConfiguration)
    }

    /**
     * One Log is added per MonitorLog, in list order, holding that log's toUploadJson output. An
     * empty list still reaches slsUpload with an empty group.
     */
    override fun upload(logs: List<MonitorLog>, callback: ((resultCode: Int, dataList: List<MonitorLog>) -> Unit)?) {
        val logGroup = LogGroup()
        for (log in logs) {
            val logData = Log()
            val content = log.toUploadJson()
            logData.putContent(content)
            logGroup.PutLog(logData)
        }
        SlsUploadHelper.slsUpload(logClient, LogUploadConfigConstant.getAmpProjectName(), LogUploadConfigConstant.getAmpMonitorErrorLogStore(), logGroup, logs, callback)
    }

}
