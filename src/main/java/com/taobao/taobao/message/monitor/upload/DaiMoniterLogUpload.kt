/*
 * Builds one log group from a batch of monitor logs and uploads it to the DAI monitor store of the
 * amp project in a single request. The caller's logs and callback go unchanged to
 * SlsUploadHelper.slsUpload.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

/**
 * 入仓埋点上传
 */
class DaiMoniterLogUpload: ILogUpload<MonitorLog> {
    override fun upload(logs: List<MonitorLog>, callback: ((Int, List<MonitorLog>) -> Unit)?) {
        val logGroup = LogGroup()
        for (log in logs) {
            // Each input log becomes one Log item holding its upload JSON, so the group has as
            // many items as the list, in the same order.
            logGroup.PutLog(Log().apply {
                this.putContent(log.toUploadJson())
            })
        }
        SlsUploadHelper.slsUpload(logClient, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampDaiMonitorLogStore, logGroup, logs, callback)
    }

    /**
     * Created on first upload from the application context with the amp credentials, then reused
     * for every later batch on this instance.
     */
    private val logClient by lazy {
        LOGClient(Env.getApplication().applicationContext,
                LogUploadConfigConstant.endPoint,
                PlainTextAKSKCredentialProvider(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret),
                ClientConfiguration.getDefaultConf())
    }

}
