/*
 * Loads one goods item in the background, shows it as a card, and handles taps on that card.
 * start() reads the account and datasource type, then asks the goods service for the item. On
 * success it keeps the item and pushes a state whose payload parseData builds. handleEvent routes
 * card taps by the sender name in the first argument: close, send link, or open the item page. The
 * send and navigate paths read itemInfo, dataSource and account, which are set only inside start's
 * background task and its success callback.
 */
package com.taobao.message.x.decoration.resource.goods

import android.content.Context
import android.os.Bundle
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.nav.Nav
import com.taobao.etao.R
import com.taobao.message.account.AccountContainer
import com.taobao.message.account.IAccount
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.datasdk.ext.model.Goods
import com.taobao.message.datasdk.ext.wx.goods.IGoodService
import com.taobao.message.datasdk.facade.message.SendMessageBuilder
import com.taobao.message.datasdk.facade.message.param.TextParam
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.Coordinator
import com.taobao.message.kit.tools.callback.RequestCallback
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter
import com.taobao.message.x.decoration.resource.ResourceAllocationState
import com.taobao.message.x.decoration.resource.scene.CustomSceneHelper
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.statistic.CT
import java.nio.charset.Charset
import java.util.LinkedHashMap

class ResourceAllocationGoodsPresenter(private val conversation: Conversation, private val itemId: String, runtimeContext: RuntimeContext) : ResourceAllocationBasePresenter(runtimeContext) {
    /**
     * These lateinit fields are assigned only in start's background task; itemInfo is set only
     * once listGoods succeeds.
     */
    private lateinit var dataSource: String
    private lateinit var itemInfo: Goods
    private lateinit var account: IAccount

    companion object {
        const val TAG = "ResourceAllocationGoodsPresenter"
        /**
         * The first slot takes the Base64 of the item URL and the second takes the Base64 of the
         * target nick.
         */
        const val ACTION_URL = "wangwang://p2pconversation/sendText?text=%1\$s&toLongId=%2\$s&asLocal=0"
        const val GOODS_SEND_EVENT = "goods_send_event"
    }

    /**
     * This is nullable: with no service, start fetches nothing and sendMessageToTarget uses its
     * fallback base URL.
     */
    private val goodsService: IGoodService? = GlobalContainer.getInstance().get(IGoodService::class.java)

    override fun start() {
        // An empty itemId means no fetch and no state, so the card never gets data.
        if (TextUtils.isEmpty(itemId)) {
            return
        }
        Coordinator.doBackGroundTask(object : BaseRunnable() {
            override fun execute() {
                account = AccountContainer.getInstance().getAccount(runtimeContext.identifier)
                // The datasourceType param must be present, because the !! throws if it is null.
                dataSource = runtimeContext.param.getString("datasourceType")!!
                MessageLog.i(TAG, "begin fetch goods, id = $itemId")
                goodsService?.let {
                    it.listGoods(itemId, object : RequestCallback {
                        override fun onSuccess(vararg result: Any?) {
                            MessageLog.i(TAG, "list goods onSuccess: " + result)
                            // Only the first callback result is used, and it is cast directly to
                            // Goods.
                            val goods = result[0] as Goods
                            itemInfo = goods
                            val jsonObject = parseData(goods)
                            // The state carries the card JSON under code 113001 and replaces the
                            // presenter's current state.
                            val state = ResourceAllocationState(113001, jsonObject)
                            setState(state)
                        }

                        override fun onError(code: Int, info: String?) {
                            MessageLog.e(TAG, "goodsService.listGoods onError($code, $info)")
                        }

                        override fun onProgress(progress: Int) {
                        }
                    })
                }
            }
        })

    }

    /**
     * Builds the card's display fields and then merges them with the sceneParam string and the
     * item's own properties. For example, a price of 19.9 becomes "￥19.9".
     */
    fun parseData(itemInfo: Goods): JSONObject {
        val jsonObject = JSONObject()
        jsonObject["iconUrl"] = itemInfo.pic_url
        jsonObject["title"] = itemInfo.title
        jsonObject["price"] = "￥" + itemInfo.price
        jsonObject["btnText"] = Env.getApplication().resources.getString(R.string.q1)
        val sceneStr = runtimeContext.param.getString("sceneParam")
        // Serializing Goods and parsing it back turns its properties into a JSONObject, so
        // innerMap can be passed as a plain map.
        val interactInfo = JSON.parseObject(JSON.toJSONString(itemInfo))
        return CustomSceneHelper.mergeWithInteract(sceneStr, jsonObject, interactInfo.innerMap)
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when (event?.name) {
            "dinamicx_event" -> {
                var dXEvent = event.`object` as DinamicXEvent
                when (dXEvent.eventType) {
                    "dinamicx_tap" -> {
                        // A tap without arguments is consumed here and does nothing else.
                        if (dXEvent.args == null || dXEvent.args.size == 0) {
                            return true
                        } else {
                            val sender = dXEvent.args[0]
                            // An unknown sender is not consumed here and falls through to
                            // super.handleEvent.
                            when (sender) {
                                "closeBtn" -> {
                                    // State 2 is set for close, while the send button sets state
                                    // 1. The click is then tracked with the shared ext map.
                                    setState(ResourceAllocationState(2))
                                    UTWrapper.recordClick(
                                            runtimeContext.param.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_close", runtimeContext.param.getString("bizType"),
                                            this.getUTExt()
                                    )
                                    return true
                                }
                                "actionBtn" -> {
                                    // The order is: send the link, change state, track the click,
                                    // then dispatch GOODS_SEND_EVENT so other listeners learn the
                                    // item was sent.
                                    sendMessageToTarget()
                                    setState(ResourceAllocationState(1))
                                    UTWrapper.recordClick(
                                            runtimeContext.param.getString("mpm_page_name"), CT.Button, "chatWindows_bottomInteract_click", runtimeContext.param.getString("bizType"),
                                            this.getUTExt()
                                    )
                                    dispatch(BubbleEvent.obtain(GOODS_SEND_EVENT))
                                    return true
                                }
                                "contentBtn" -> {
                                    navToGoodsActivity()
                                    return true
                                }
                                else -> {

                                }
                            }
                        }
                    }
                }
            }
            "resource_allocation_shown" -> {
                // An exposure is recorded, but the event is not consumed, so it still reaches the
                // base handler.
                UTWrapper.recordExpose(
                        runtimeContext.param.getString("mpm_page_name"), "chatWindows_bottomInteract_show",runtimeContext.param.getString("bizType"),
                        this.getUTExt()
                )
            }
        }
        // Every event not returned above, including "resource_allocation_shown", goes to the base
        // presenter.
        return super.handleEvent(event)
    }

    private fun sendMessageToTarget() {
        MessageLog.i(TAG, "sendMessageToTarget")
        val urlBase: String = goodsService?.getBaseUrl() ?: "http://item.taobao.com/item.htm?id="
        val url = urlBase + itemInfo.id
        val targetNick: String? = runtimeContext.param.getString("targetNick")
        // With a target nick, the link is sent through an action URL. Without one, it is sent as a
        // text message in this conversation.
        if (!TextUtils.isEmpty(targetNick)) {
            // Both values are UTF-8 encoded, then Base64 encoded, then decoded back to String
            // before they fill the template.
            val action = String.format(ACTION_URL, Base64.encode(url.toByteArray(Charset.forName("utf-8")), Base64.DEFAULT).toString(Charsets.UTF_8), Base64.encode(targetNick!!.toByteArray(Charset.forName("utf-8")), Base64.DEFAULT).toString(Charsets.UTF_8))
            action?.let {
                ActionUtils.callSingleAction(Env.getApplication() as Context, it,
                        if ("im_bc" == dataSource) account.longNick else account.userId.toString()
                )
            }
        } else {
            // If the data service or message service is null, the safe calls skip sending without
            // any log. The callbacks only log completion or errors.
            MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier, dataSource)?.messageService?.sendMessages(listOf(SendMessageBuilder.createSendTextMessage(TextParam(url), conversation.conversationCode)), null, object : DataCallback<List<Message>> {
                override fun onData(messages: List<Message>) {}
                override fun onComplete() {
                    MessageLog.e(TAG, "ResourceAllocationGoodsPresenter send msg complete")
                }

                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    MessageLog.e(TAG, "ResourceAllocationGoodsPresenter send msg error")
                }
            })
        }
    }

    private fun navToGoodsActivity() {
        if (!TextUtils.isEmpty(itemInfo.actionUrl)) {
            Nav.from(Env.getApplication() as Context).toUri(itemInfo.actionUrl)
        } else {
            val extra = Bundle()
            extra.putString("item_id", itemInfo.id)
            Nav.from(Env.getApplication() as Context).toUri("http://a.m.taobao.com/i" + itemInfo.id + ".htm")
        }
    }

    /**
     * Builds the tracking extras shared by click and exposure records. A LinkedHashMap keeps keys
     * in insertion order, and a missing spm param becomes an empty string.
     */
    private fun getUTExt(): Map<String, String> {
        val ext: MutableMap<String, String> = LinkedHashMap()
        ext["spm"] = runtimeContext.param.getString("mpm_page_spm") ?: ""
        ext["bizType"] = conversation.conversationIdentifier.bizType
        ext["conversationId"] = conversation.conversationCode
        ext["targetId"] = conversation.conversationIdentifier.target.targetId
        ext["type"] = "item"
        return ext
    }
}
