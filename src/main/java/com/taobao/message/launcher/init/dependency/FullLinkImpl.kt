/*
 * Turns full-link trace points from the message SDK into monitor reports for one account. Message,
 * conversation and login points each build a FullLinkParam from the point's fields plus an extra
 * map and send it to the configured monitor adapter. When the result code is not "1000", they also
 * send a MonitorErrorParam whose module is chosen from the type id. Relation points only send the
 * trace, with a fixed type. The account's user id is read once at construction and used wherever a
 * point carries none, and a null point is only logged.
 */
package com.taobao.message.launcher.init.dependency

import android.text.TextUtils

import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint

class FullLinkImpl constructor(identifier: String) : IFullLink {

    /**
     * Holds the account user id as text, or null when the container returns no account. It is
     * fixed for the life of this object, so a later login under the same identifier is not seen.
     */
    private val userId : String?

    init {
        AccountContainer.getInstance().getAccount(identifier).let {
            userId = if (it != null) "${it.userId}" else null
        }
    }

    override fun commitFullLinkMsgData(data: FullLinkMsgPoint?) {
        data?.let {
            // A missing infos or index is left out, so the extra map may be empty but is never
            // null.
            val trackInfos = mutableMapOf<String, Any>()
            data.infos?.let {
                trackInfos["infos"] =it
            }
            data.index?.let {
                trackInfos["index"] = it
            }
            val builder = FullLinkParam.Builder(data.typeId,data.tcid,data.tctp,
                    data.stctp,data.stepId,data.parent,data.code,data.direction)
            // The point's own usrId wins, and the constructor's id fills in only when that is
            // null.
            val param:FullLinkParam = builder.userId(data.usrId?:userId)
                    .serverId(data.srvid)
                    .deviceId(data.deviceId)
                    .appKey(data.appKey)
                    .appVersion(data.appVersion)
                    .sdkVersion(data.sdkVersion)
                    .ext(data.ext)
                    .tileExt(trackInfos)
                    .needLocalMonitor(true)
                    .build()
            // With no monitor adapter the trace is dropped silently, and the error check below
            // still runs.
            ConfigManager.getInstance().monitorAdapter?.fullLink(param)
            // Any code other than "1000" counts as a failure, including a null code, because
            // TextUtils.equals(null, "1000") is false.
            if (!TextUtils.equals(data.code, "1000")) {
                // The whole point's toString becomes the error detail. typeId 4 maps to AMP, and
                // any other, such as 2, maps to BC.
                val errorBuilder = MonitorErrorParam.Builder(getModule(data.typeId), data.stepId, data.code, data.toString())
                // Unlike the trace, the error carries the constructor's user id and not the
                // point's usrId.
                val errorParam:MonitorErrorParam = errorBuilder.traceId(data.tcid).userId(userId).build()
                ConfigManager.getInstance().monitorAdapter?.monitorError(errorParam)
            }
        }?: run {
            // Runs only for a null point, since the let block ends in Unit rather than null.
            MessageLog.e(TAG,"commitFullLinkMsgData is null")
        }

    }

    override fun commitFullLinkRelationData(data: FullLinkRelationPoint?) {
        data?.also{
            // Every relation point is written at error log level before it is reported.
            MessageLog.e(TAG,"commitFullLinkRelationData($data)")
            // The type slot is fixed to "-2" rather than taken from the point. No extra map is
            // attached, and no error report follows whatever the code is.
            val builder = FullLinkParam.Builder(data.typeId,data.tcid,"-2",
                    data.stctp,data.stepId,data.parent,data.code,data.direction)
            val param:FullLinkParam = builder.userId(data.usrId?:userId)
                    .serverId(data.srvid)
                    .deviceId(data.deviceId)
                    .appKey(data.appKey)
                    .appVersion(data.appVersion)
                    .sdkVersion(data.sdkVersion)
                    .ext(data.ext)
                    .needLocalMonitor(true)
                    .build()
            ConfigManager.getInstance().monitorAdapter?.fullLink(param)
        }?: run {
            MessageLog.e(TAG,"commitFullLinkRelationData data is null")
        }
    }

    override fun commitFullLinkConvData(data: FullLinkConvPoint?) {
        data?.let{
            // Same flow as message points, except the extra map holds only infos and never an
            // index.
            val trackInfos = mutableMapOf<String, Any>()
            data.infos?.let {
                trackInfos["infos"] = it
            }
            val builder = FullLinkParam.Builder(data.typeId,data.tcid,data.tctp,
                    data.stctp,data.stepId,data.parent,data.code,data.direction)
            val param:FullLinkParam = builder.userId(data.usrId?:userId)
                    .serverId(data.srvid)
                    .deviceId(data.deviceId)
                    .appKey(data.appKey)
                    .appVersion(data.appVersion)
                    .sdkVersion(data.sdkVersion)
                    .ext(data.ext)
                    .tileExt(trackInfos)
                    .needLocalMonitor(true)
                    .build()
            ConfigManager.getInstance().monitorAdapter?.fullLink(param)
            // The same "1000" success rule as message points, with the constructor's user id on
            // the error.
            if (!TextUtils.equals(data.code, "1000")) {
                val errorBuilder = MonitorErrorParam.Builder(getModule(data.typeId), data.stepId, data.code, data.toString())
                val errorParam:MonitorErrorParam = errorBuilder.traceId(data.tcid).userId(userId).build()
                ConfigManager.getInstance().monitorAdapter?.monitorError(errorParam)
            }
        }?: run {
            MessageLog.e(TAG,"commitFullLinkConvData data is null")
        }
    }

    /**
     * Login points follow the conversation flow: only infos go in the extra map, and any code but
     * "1000" triggers an error report.
     */
    override fun commitFullLinkLoginData(data: FullLinkLoginPoint?) {
        data?.let {
            val trackInfos = mutableMapOf<String, Any>()
            data.infos?.let {
                trackInfos["infos"] = it
            }
            val builder = FullLinkParam.Builder(data.typeId,data.tcid,data.tctp,
                    data.stctp,data.stepId,data.parent,data.code,data.direction)
            val param:FullLinkParam = builder.userId(data.usrId?:userId)
                    .serverId(data.srvid)
                    .deviceId(data.deviceId)
                    .appKey(data.appKey)
                    .appVersion(data.appVersion)
                    .sdkVersion(data.sdkVersion)
                    .ext(data.ext)
                    .tileExt(trackInfos)
                    .needLocalMonitor(true)
                    .build()
            ConfigManager.getInstance().monitorAdapter?.fullLink(param)
            if (!TextUtils.equals(data.code, "1000")) {
                val errorBuilder = MonitorErrorParam.Builder(getModule(data.typeId), data.stepId, data.code, data.toString())
                val errorParam:MonitorErrorParam = errorBuilder.traceId(data.tcid).userId(userId).build()
                ConfigManager.getInstance().monitorAdapter?.monitorError(errorParam)
            }
        }?: run {
            MessageLog.e(TAG,"commitFullLinkLoginData data is null")
        }

    }

    // typeId 4 is reported under the AMP module, everything else under BC
    private fun getModule(typeId:Int):String{
        return if(typeId == 4){
            "AMP"
        }else{
            "BC"
        }
    }

}
