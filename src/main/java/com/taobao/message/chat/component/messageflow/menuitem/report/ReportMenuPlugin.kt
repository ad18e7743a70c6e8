/*
 * Adds a report entry to the message menu. check decides per message whether the entry appears,
 * and onBind supplies an item with id 10. handleEvent reacts to a click on that id by sending an
 * MTOP report request for the message. The result arrives on an IRemoteBaseListener, whose
 * callbacks pick either server-supplied or default text and show it through toast. The log tag
 * cbq@report is shared by every step.
 */
package com.taobao.message.chat.component.messageflow.menuitem.report

import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.taobao.message.account.AccountContainer
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem
import com.taobao.message.chat.component.messageflow.menuitem.report.mtop.MtopTaobaoWirelessAmp2ImMessageReportRequest
import com.taobao.message.chat.component.messageflow.menuitem.report.mtop.MtopTaobaoWirelessAmp2ImMessageReportResponse
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.configurable.SamplingConfiger
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.tao.remotebusiness.IRemoteBaseListener

import kotlin.TypeCastException
import kotlin.text.Charsets

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

class ReportMenuPlugin : AbsMessageMenuPlugin() {

    /**
     * Returns true only when SamplingConfiger enables SHOW_REPORT, the message and its sender
     * exist, the sender is not the current account, and msgType is not excluded. Any Throwable is
     * logged and yields false, so a failure hides the entry instead of propagating.
     */
    override fun check(message: Message?): Boolean {
        try {
            if (SamplingConfiger.enable("SHOW_REPORT", "0", "cbq@report")) {
                //自己的消息不可举报
                val sender = message?.sender
                if (message != null && sender != null
                        ) {
                    // The account is looked up with this plugin's runtime identifier, and a null
                    // account falls to the else branch, so the entry is hidden when no account is
                    // found.
                    val account = AccountContainer.getInstance().getAccount(runtimeContext.getIdentifier())
                    // The sender counts as someone else if either targetId or targetType differs
                    // from the account's userId or targetType as strings. For example, the same id
                    // with a different type still allows reporting.
                    if (account != null && (
                                    !TextUtils.equals(sender.targetId, account.userId.toString()) ||
                                            !TextUtils.equals(sender.targetType, account.targetType.toString())
                                            )
                            ) {
                        MessageLog.e("cbq@report", "not self, can report")
                    } else {
                        MessageLog.e("cbq@report", "is self, can't report")
                        return false
                    }
                } else {
                    MessageLog.e("cbq@report", "is self, can't report")
                    return false
                }

                //部分消息类型不可举报
                val canReport = message.msgType != 56001 && message.msgType != 98001 && message.msgType != 99001
                if (!canReport) {
                    MessageLog.e("cbq@report", "" + message.msgType + " does not support report")
                }
                return canReport
            } else {
                MessageLog.e("cbq@report", "orange Config close")
                return false
            }
        } catch (throwable: Throwable) {
            MessageLog.e("cbq@report", Log.getStackTraceString(throwable))
            return false
        }

    }

    override fun onBind(message: Message?): MessageMenuItem {
        return MessageMenuItem().apply {
            // This id is the value handleEvent matches against intArg0, so both must change
            // together.
            itemId = 10
            itemName = "举报"
        }
    }

    /**
     * Handles only menu-item clicks whose intArg0 is 10. A null event object or originMessage
     * throws TypeCastException out of this method. In every case the event is still passed on and
     * super.handleEvent's result is returned, while the report itself completes asynchronously
     * through the listener.
     */
    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        if (event != null && "event.message.msgflow.menuitem.click" == event.name && event.intArg0 == 10) {
            val runtimeContext = this@ReportMenuPlugin.getRuntimeContext()
            // The data source type from the runtime params selects both the MTOP key and secret
            // and the msgChannel value below.
            val channelType = ChatConstants.getDataSourceType(runtimeContext.param)
            val request = MtopTaobaoWirelessAmp2ImMessageReportRequest()
            val originMessage = (event.`object` as MessageVO<*>? ?: throw TypeCastException("null cannot be cast to non-null type com.taobao.message.chat.component.messageflow.data.MessageVO<*>")).originMessage
            val message = originMessage as Message? ?: throw TypeCastException("null cannot be cast to non-null type com.taobao.messagesdkwrapper.messagesdk.msg.model.Message")
            if (message != null && message.sender != null) {
                request.accessKey = Env.getMtopAccessKey(channelType)
                request.accessSecret = Env.getMtopAccessToken(channelType)
                // The sender is encoded as targetId#targetType; for example, targetId 123 with
                // targetType 3 gives 123#3.
                request.senderAccount = "${message.sender.targetId}#${message.sender.targetType}"
                request.sessionViewId = message.conversationCode
                // msgIds is a JSON array string holding only this message's id; for example, id
                // abc becomes ["abc"].
                val ids = JSONArray()
                ids.add(message.code.messageId)
                request.msgIds = JSON.toJSONString(ids)
                // The channel defaults to amp2. Only im_bc switches it to ding_paas, and im_cc
                // keeps the default.
                var msgChannel = "amp2"
                when (channelType) {
                    "im_bc" -> msgChannel = "ding_paas"
                    "im_cc" -> {
                    }
                }
                request.msgChannel = msgChannel

                MessageLog.e("cbq@report", "request is sender=${request.senderAccount}, session=${request.sessionViewId}, msgIds=${request.msgIds}, channel=${request.msgChannel}")

                // The listener is registered before startRequest, which receives the response
                // class that onSuccess checks baseOutDo against.
                val business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID())
                business.registerListener(object : IRemoteBaseListener {
                    // Shows the server's data.message when it is non-empty, otherwise the default
                    // success text. A baseOutDo of any other type shows nothing, and an exception
                    // such as null data shows the default failure text.
                    override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                        try {
                            MessageLog.e("cbq@report", "report onSuccess() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "], o = [" + o + "]")
                            if (baseOutDo is MtopTaobaoWirelessAmp2ImMessageReportResponse) {
                                var reportMessage = baseOutDo.data.message;
                                if (!TextUtils.isEmpty(reportMessage)) {
                                    toast(reportMessage)
                                } else {
                                    toastDefaultSuccess()
                                }
                            }
                        } catch (throwable: Throwable) {
                            MessageLog.e("cbq@report", Log.getStackTraceString(throwable));
                            toastDefaultFail()
                        }

                    }

                    override fun onSystemError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                        // Tries to recover error text from the raw body, read as UTF-8 JSON at
                        // data.message. A missing body or key, or a parse error, leaves jsonError
                        // null, and the default failure text is shown instead.
                        var jsonError: String? = null
                        try {
                            MessageLog.e("cbq@report", "report onSystemError() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "]")
                            val bytedata = mtopResponse?.getBytedata()
                            if (bytedata != null) {
                                var jsonObject = JSON.parseObject(String(bytedata, Charsets.UTF_8));
                                if (jsonObject.containsKey("data")) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    if (jsonObject.containsKey("message")) {
                                        jsonError = jsonObject.getString("message");
                                    }
                                }
                            }
                        } catch (throwable: Throwable) {
                            MessageLog.e("cbq@report", Log.getStackTraceString(throwable))
                        }

                        if (!TextUtils.isEmpty(jsonError)) {
                            toast(jsonError!!)
                        } else {
                            toastDefaultFail()
                        }

                    }

                    // This path never reads the response body and always shows the default failure
                    // text.
                    override fun onError(i: Int, mtopResponse: MtopResponse?, o: Any?) {
                        MessageLog.e("cbq@report", "report onError() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "]")
                        toastDefaultFail()
                    }
                })
                business.startRequest(MtopTaobaoWirelessAmp2ImMessageReportResponse::class.java)
            }
        }
        return super.handleEvent(event)
    }

    fun toastDefaultFail() {
        toast("举报失败，请稍后再试")
    }

    fun toastDefaultSuccess() {
        toast("您的举报已经提交成功")
    }

    /**
     * The Toast is built inside a Runnable posted through UIHandler rather than on the calling
     * thread, and it uses the application context, so it needs no Activity.
     */
    fun toast(message: String) {
        UIHandler.post(Runnable { Toast.makeText(Env.getApplication(), message, Toast.LENGTH_SHORT).show() })
    }

    override fun getName(): String {
        return "component.message.menuitem.report"
    }

    override fun getVersion(): Int {
        return 0
    }
}
