/*
 * Uploads logs taken from the memory cache, at most 100 per run, and routes the upload's
 * acknowledgement back through the processor. On ack code 1000 the acknowledged logs are removed
 * through the processor and another report is requested, so a large cache is sent in repeated
 * batches rather than all at once. On 2000 the acknowledged logs are pushed back to the processor.
 * If upload throws, the whole batch that was taken is pushed back instead.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log

import androidx.annotation.Keep

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.ILogUpload

/**
 * upload log
 */
@Keep
class ReportLogTask<ILOG : ILog>(@JvmField val uploadMemCache: LogUploadMemCache<ILOG>,
                                 private val logUpload: ILogUpload<ILOG>,
                                 logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor), IMergeTask {
    override fun execute() {
        // 100 caps each upload; further logs wait for the report requested in the success branch.
        val uploadList = uploadMemCache.get(100)
        if (uploadList.isEmpty()) {
            MonitorLogs.log("MonitorManager", logProcessor.processorName, "uploadList is empty")
            return
        }
        //uploading
        try {
            // Ack codes other than 1000 and 2000 fall through with no action.
            logUpload.upload(uploadList) { ackCode, ackList ->
                if (ackCode == 1000) { //success
                    MessageLog.e("MonitorManager", logProcessor.processorName, "uploadAck success, size = ${ackList.size}, remain = ${uploadMemCache.size()}")
                    //从本地和持久层中删除
                    logProcessor.remove(ackList)
                    //如果内存队列中仍有未发送的，每次发送100条数据，禁止一次性发送场景
                    //send again
                    logProcessor.report()
                } else if (ackCode == 2000) { //failed
                    MessageLog.e("MonitorManager", logProcessor.processorName, "uploadAck failed, size = ${ackList.size}, remain = ${uploadMemCache.size() + ackList.size}")
                    logProcessor.pushBack(ackList)
                }
            }
        } catch (e: Exception) {
            //如果上传失败，则将此截取数据放回队列尾部
            MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(e))
            // Pushes back the full uploadList taken from the cache, since no ack list is available
            // here.
            logProcessor.pushBack(uploadList)
        }


    }

    override fun isMerge(task: IMergeTask): Boolean {
        return task is ReportLogTask<*>
    }

    /**
     * Accepts every merge and copies nothing, because execute reads only from uploadMemCache,
     * never from the other task.
     */
    override fun mergeTask(task: IMergeTask): Boolean {
        MessageLog.i("MonitorManager", logProcessor.processorName, "ReportLogTask mergeTask")
        return true
    }


}
