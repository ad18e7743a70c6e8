/*
 * Compares how many items a data callback returned with how many were requested, and logs or
 * reports mismatches. check takes respSize from a List or from a MessageResult's list data. It
 * takes reqSize from a List request or an Int count, where -1 means unknown. A response of
 * CHECK_SIZE items or more is logged. A response larger than a known request is logged and passed
 * to checkSizeSlsReport, which sorts the excess into buckets and reports every bucket except the
 * smallest through MessageSlSReportHelper.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

/**
 * Checks the callback response size against the request size and reports anomalies
 */
class CallbackSizeCheckStrategy<T> {
    companion object {
        /**
         * Responses with this many items or more are logged as large, whatever the request size.
         */
        const val CHECK_SIZE = 100;
        @Transient
        private val ipChange:IpChange? = null
    }

    fun check(reqParam: Any?, data: T?, monitorAPI: String, monitorPoint: String) {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("check.(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)V",arrayOf(this,reqParam,data,monitorAPI,monitorPoint))
        }else{
            val respSize = getRespSize(data)
            if (respSize >= CHECK_SIZE){
                MessageLog.e(MonitorCallback.TAG,"$monitorAPI:$monitorPoint:responseSize=$respSize, more than $CHECK_SIZE");
            }
            val reqSize = getReqSize(reqParam);
            // A reqSize of -1 skips the comparison, so a request that is neither a List nor an Int
            // never produces a report.
            if (reqSize != -1 && respSize > reqSize){
                MessageLog.e(MonitorCallback.TAG,monitorAPI + ":"   + monitorPoint + ":respSize>reqSize:" + respSize + ">" + reqSize);
                checkSizeSlsReport(respSize, reqSize, monitorAPI);
            }

        }
    }

    private fun checkSizeSlsReport(respSize: Int, reqSize: Int, monitorAPI: String) {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("checkSizeSlsReport.(IILjava/lang/String;)V",arrayOf(this,respSize,reqSize,monitorAPI))
        }else{
            val diff = respSize - reqSize
            // Buckets by excess: 120 returned against 100 requested gives a diff of 20, which maps
            // to OVER_50. A diff of exactly 100 falls to OVER_101, because the third bound is
            // strict.
            val errCode = when{
                diff <= 10 ->{
                    SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10
                }
                diff <= 50 ->{
                    SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_50
                }
                diff < 100 ->{
                    SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_100
                }
                else ->{
                    SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_101
                }
            }
            // An excess of 10 or less is only logged by check and is not reported.
            if (!TextUtils.equals(errCode,SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10)){
                MessageSlSReportHelper.checkSizeSlsReport(errCode, "respSize>reqSize:$respSize>$reqSize",monitorAPI);
            }

        }
    }

    private fun getReqSize(reqParam: Any?): Int {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return (tempchange.`ipc$dispatch`("getReqSize.(Ljava/lang/Object;)I",arrayOf(this,reqParam)) as Number).toInt()
        }else{
            // An Int request is taken as the expected count, and a List request gives its size.
            // Anything else gives -1.
            if (reqParam != null ){
                if (reqParam is List<*>){
                    return reqParam.size;
                }else if (reqParam is Int){
                    return reqParam ;
                }
                return -1;
            }else{
                return -1;
            }
        }
    }

    private fun getRespSize(data: T?): Int {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return (tempchange.`ipc$dispatch`("getRespSize.(Ljava/lang/Object;)I",arrayOf(this,data)) as Number).toInt()
        }else{
            if (data != null){
                if (data is List<*>){
                    return data.size;
                }else if (data is MessageResult){
                    // The MessageResult's data is cast to a list of Message; null data counts as 0
                    // items.
                    return (data.getData() as List<Message>?)?.size ?: 0;
                }else{
                    return 0;
                }
            }else{
                return 0;
            }
        }
    }
}
