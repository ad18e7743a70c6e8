/*
 * Uploads logs selected from the store by a drag parameter in pages of up to 100. After each
 * upload callback the task puts itself back on its processor, until the list drains or failures
 * pass a limit. The logs are read once, when the task is built, and successful uploads shrink that
 * list. Progress is reported to the server through notifyServer with an event type: receive,
 * empty, success or error.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log

import androidx.annotation.Keep

import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.mtop.MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

@Keep
class DragLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val dragParam : IDRAGPARAM,
                                                        logStore : ILogStore<ILOG, IDRAGPARAM>,
                                                        private val logUpload: ILogUpload<ILOG>,
                                                        logProcessor : ILogProcessor<ILOG>
) : ILogTask<ILOG>(logProcessor) {


    companion object {
        private const val EVENT_TYPE_RECEIVE = "1"
        private const val EVENT_TYPE_SUCCESS = "2"
        private const val EVENT_TYPE_ERROR = "3"
        private const val EVENT_TYPE_EMPTY = "4"
    }

    /**
     * Counts failed upload callbacks across runs; the shown code never resets it after a success.
     */
    private var errorCount = 0
    private val dragLogs : MutableList<ILOG> = logStore.getDragDatas(dragParam)
    /**
     * Only the first run sends the receive event; if nothing was loaded, that run ends at once
     * with the empty event instead of success.
     */
    private var isFirst = true
    override fun execute() {
        if (isFirst) {
            notifyServer(EVENT_TYPE_RECEIVE)
            isFirst = false
            if (dragLogs.isEmpty()) {
                notifyServer(EVENT_TYPE_EMPTY)
                return
            }
        }
        // Reached on a later run once successful uploads have removed every log.
        if (dragLogs.isEmpty()) {
            MessageLog.e("MonitorManager", getLogProcessor().processorName ,"dragLogs is empty")
            notifyServer(EVENT_TYPE_SUCCESS)
            return
        }
        logUpload.upload(getPageLogs()) {
            flag, logs ->
            // 1000: upload succeeded, 2000: upload failed
            if (flag == 1000) {
                MessageLog.e("MonitorManager", getLogProcessor().processorName, "upload success, total = ${dragLogs.size}, uploadPart=${logs.size}")
                // Dropping the uploaded logs makes the next run's getPageLogs start at the
                // following page.
                dragLogs.removeAll(logs)
            } else if (flag == 2000) {
                errorCount++
                MessageLog.e("MonitorManager", getLogProcessor().processorName ,"upload failed, total = ${dragLogs.size}, errorCount = $errorCount")
            }
            // Any callback, including a flag other than 1000 or 2000, re-queues the task while
            // errorCount is at most 3. For example, failures one to three re-queue it, and the
            // fourth failure sends the error event and stops.
            if (errorCount <= 3) {
                getLogProcessor().putTask(this@DragLogTask)
            } else {
                notifyServer(EVENT_TYPE_ERROR)
            }
        }
    }

    private fun getPageLogs() : List<ILOG> {
        // Takes the first min(size, 100) logs as a view of dragLogs; for example, 250 logs give
        // pages of 100, 100, then 50 over three successful runs.
        return dragLogs.subList(0, if (dragLogs.size <= 100) dragLogs.size else 100)
    }

    fun notifyServer(eventType : String) {
        try {
            val request = MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest()
            request.setEventType(eventType)
            val notifyId = dragParam.notifyId()
            if (null != notifyId) {
                request.setNotifyId(notifyId)
            }
            // Exceptions from building or starting the request are caught and logged, so
            // notification does not throw into execute.
            val business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(), dragParam.uid.toLong())
            business.registerListener(object : IRemoteListener {
                override fun onSuccess(i : Int, mtopResponse : MtopResponse?, baseOutDo : BaseOutDo?, o : Any?) {
                    MessageLog.e("MonitorManager", "notify success")
                }

                override fun onError(i : Int, mtopResponse : MtopResponse?, o : Any?) {
                    MessageLog.e("MonitorManager", "notify error")
                }
            })
            business.startRequest()
        } catch (e : Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }
}
