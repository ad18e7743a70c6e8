/*
 * Fetches an order by orderId, turns it into DinamicX card data merged with the current scene's
 * interaction data, and publishes that data as state 113001. The fetched order is kept in
 * orderInfo, which the tap handlers read later. A close tap hides the card and records a click. An
 * action tap sends the order details as a text message, then hides the card and records a click. A
 * content tap opens the order detail page. A "resource_allocation_shown" event records an
 * exposure. Both click and exposure tracking use the extra parameters from getUTExt.
 */
package com.taobao.message.x.decoration.resource.order

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.nav.Nav
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.datasdk.ext.order.OrderInfo
import com.taobao.message.datasdk.ext.order.OrderService
import com.taobao.message.datasdk.facade.message.SendMessageBuilder
import com.taobao.message.datasdk.facade.message.param.TextParam
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter
import com.taobao.message.x.decoration.resource.ResourceAllocationState
import com.taobao.message.x.decoration.resource.scene.CustomSceneHelper
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.statistic.CT

import java.util.LinkedHashMap

class ResourceAllocationOrderPresenter(private val orderId: String, private val conversation: Conversation, runtimeContext: RuntimeContext) : ResourceAllocationBasePresenter(runtimeContext) {


    companion object {
        const val TAG = "ResourceAllocationOrderPresenter"
    }

    @Volatile
    @JvmField
    var orderInfo: OrderInfo? = null

    override fun start() {
        try {
            // A non-numeric orderId makes toLong() throw, which is caught and logged below, so no
            // state is set. A null OrderInfo from the callback likewise leaves the state
            // unchanged.
            OrderService.getOrderInfo(orderId.toLong(), { t: OrderInfo? ->
                t?.let {
                    orderInfo = t
                    val dinamicxData = JSONObject()
                    dinamicxData.put("iconUrl", t.firstItemUrl)
                    dinamicxData.put("title", "你可能想咨询该订单")
                    // For example, totalQuantity 2 and totalPrice 30.00 give "共2件商品: 合计30.00".
                    dinamicxData.put("content", "共" + t.totalQuantity + "件商品: 合计" + t.totalPrice)
                    dinamicxData.put("btnText", "发送订单")
                    val scene = getScene()
                    // The order is serialized to JSON and parsed back to get a plain map of its
                    // fields, which CustomSceneHelper merges with the card data for the current
                    // scene.
                    val finalData = CustomSceneHelper.mergeWithInteract(scene, dinamicxData, JSON.parseObject(JSON.toJSONString(orderInfo)).innerMap)
                    setState(ResourceAllocationState(113001, finalData))
                }
            })

        } catch (e: Exception) {
            //异常时记录日志
            MessageLog.e(TAG, Log.getStackTraceString(e))
        }

    }

    /**
     * Reads the "sceneParam" runtime parameter as JSON into ChatConstants.SceneParam and returns
     * its scene. It returns null when parsing yields nothing or throws, because the exception is
     * swallowed.
     */
    fun getScene() : String?{
        try{
            var sceneParam = JSON.parseObject(runtimeContext.param.getString("sceneParam"), ChatConstants.SceneParam::class.java)
            sceneParam?.let {
                return it.scene
            }
        }catch (e : Exception){

        }
        return null
    }

    private fun sendOrderMessage(){
        orderInfo?.let {
            val orderInfoStr = "订单号: ${it.orderId}\n"
            val totalQuantity = "共${it.totalQuantity}件商品, 合计${it.totalPrice}元\n"
            val date = "交易时间: ${it.createTime}\n"
            // Each segment already ends in a newline and the segments are joined with another
            // newline, so the message has a blank line between the order number, the totals and
            // the trade time.
            val textParam = TextParam( "$orderInfoStr\n$totalQuantity\n$date")
            val ext = LinkedHashMap<String, Any>()
            val localExt = LinkedHashMap<String, Any>()
            // localExt carries the full order object plus subType "order" and the orderId as
            // subValue; ext is sent empty.
            localExt["orderInfo"] = it
            localExt["subType"] = "order"
            localExt["subValue"] = it.orderId

            //添加自定义字段
            val sceneParamStr = runtimeContext.param.getString("sceneParam")
            sceneParamStr?.let {
                var notice = CustomSceneHelper.getNotice(it)
                // changeLayoutInfo is added only when the scene parameter yields a notice that has
                // templateData.
                notice?.templateData?.let {
                    localExt["changeLayoutInfo"] = it
                }
            }

            textParam.localExt = localExt
            textParam.ext = ext
            val sendMessageModel = SendMessageBuilder.createSendTextMessage(textParam, conversation.conversationCode)
            // Sends through the "im_bc" data service of this conversation's identifier. If that
            // service or its messageService is missing, nothing is sent and no error is reported.
            val dataService = MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier, "im_bc")
            dataService?.let {
                it.messageService?.let {
                    it.sendMessages(mutableListOf(sendMessageModel), null, null)
                }
            }
        }
    }

    private fun generateOrderUrl(orderInfo : OrderInfo) : String{
        return "https://tm.m.taobao.com/order/order_detail.htm?bizOrderId=${orderInfo.orderId}"
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when(event?.name){
            "dinamicx_event"->{
                var dinamicxEvent : DinamicXEvent = event.`object` as DinamicXEvent
                when(dinamicxEvent.eventType) {
                    "dinamicx_tap"->{//相当于action话监听
                        var arguments = dinamicxEvent.args
                        // A tap without arguments is consumed without any action; otherwise the
                        // first argument names the tapped button.
                        if (arguments == null || arguments.isEmpty()) {
                            return true
                        }
                        var target = arguments[0]
                        when(target){
                            "closeBtn"->{
                                setState(ResourceAllocationState(1))
                                //隐藏并上报点击
                                UTWrapper.recordClick(runtimeContext.param.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_close", runtimeContext.param.getString("bizType"), getUTExt())
                                return true
                            }
                            "actionBtn"->{
                                //发送订单
                                sendOrderMessage()
                                // The message is sent before the card is hidden, using whatever
                                // orderInfo holds at the time of the tap; if it is still null,
                                // only the hide and the click record happen.
                                setState(ResourceAllocationState(1))
                                UTWrapper.recordClick(runtimeContext.param.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_click", runtimeContext.param.getString("bizType"), getUTExt())

                                return true
                            }
                            "contentBtn"->{
                                //打开链接
                                Nav.from(runtimeContext.context).toUri(generateOrderUrl(orderInfo!!))

                            }
                        }
                    }
                }
            }

            "resource_allocation_shown" -> {
                var page = runtimeContext.param.getString("mpm_page_name")
                var ctrlName = "chatWindows_bottomInteract_show"
                var bizType = runtimeContext.param.getString("bizType")
                UTWrapper.recordExpose(page, ctrlName, bizType, getUTExt())
            }
        }
        // Content taps, exposure events and all other events, which do not return early, continue
        // to the base presenter.
        return super.handleEvent(event)
    }

    /**
     * Builds the tracking extras shared by click and exposure records. spm defaults to an empty
     * string when the page parameter is absent. bizType, conversationId and targetId come from the
     * conversation, and type is always "order".
     */
    private fun getUTExt(): MutableMap<String, String> {
        var map = mutableMapOf<String, String>()

        var spm = runtimeContext.param.getString("mpm_page_spm") ?: ""
        map.put("spm", spm)

        val bizTypeValue = conversation.conversationIdentifier.bizType
        map.put("bizType", bizTypeValue)

        val conversationId = conversation.conversationCode
        map.put("conversationId", conversationId)

        var targetId = conversation.conversationIdentifier.target.targetId
        map.put("targetId", targetId)

        map.put("type", "order")

        return map
    }

}
