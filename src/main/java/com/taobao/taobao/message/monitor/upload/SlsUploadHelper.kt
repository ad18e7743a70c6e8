/*
 * Posts a prepared LogGroup to an SLS project and log store through LOGClient. It reports the
 * outcome through an optional callback, passing code 1000 or 2000 together with the original log
 * list. A config flag read once can turn uploading off.
 */
package com.taobao.taobao.message.monitor.upload

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.LogException
import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup
import com.taobao.taobao.message.monitor.upload.sls.request.PostLogRequest
import com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult

object SlsUploadHelper {

    /**
     * The flag is read on first use of the object and defaults to true. When it is false, callers
     * get 1000 without any network call, the same code as a real success.
     */
    private val slsEnable: Boolean

    init {
        slsEnable = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "monitor_sls_upload_enable",
            true
        )
    }

    fun <T : ILog> slsUpload(logClient: LOGClient, projectName: String, logStore: String, logGroup: LogGroup, logs: List<T>, callback: ((resultCode: Int, dataList: List<T>) -> Unit)?) {
        // Every call is logged at error level, even when uploading is disabled.
        MessageLog.e("MonitorManager", "slsUpload($projectName, $logStore, $logGroup)")
        if (!slsEnable) {
            callback?.invoke(1000, logs)
            return
        }
        val request = PostLogRequest(projectName, logStore, logGroup)
        try {
            // On success the result is ignored and only 1000 is reported.
            logClient.asyncPostLog(request, object: CompletedCallback<PostLogRequest, PostLogResult> {
                override fun onSuccess(request: PostLogRequest?, result: PostLogResult?) {
                    callback?.invoke(1000, logs)
                }

                override fun onFailure(request: PostLogRequest?, exception: LogException?) {
                    // The logging is guarded so that a failure while formatting the exception
                    // cannot skip the 2000 callback below.
                    try {
                        MessageLog.e("MonitorManager", "exception = $exception")
                    } catch (ex: Exception) {
                        MessageLog.e("MonitorManager", Log.getStackTraceString(ex))
                    }
                    callback?.invoke(2000, logs)
                }
            })
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            callback?.invoke(2000, logs)
        }
    }

}
