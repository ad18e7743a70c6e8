/*
 * Builds the resource-allocation chat component. It reads launch parameters from the runtime
 * context, picks a goods or order business from them, and creates the matching presenter plus a
 * view bound to the conversation. Both factories read the "conversation" parameter with a hard
 * cast, which throws if the value is missing or of another type. No model is supplied.
 */
package com.taobao.message.x.decoration.resource

import android.text.TextUtils
import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.x.decoration.resource.goods.ResourceAllocationGoodsPresenter
import com.taobao.message.x.decoration.resource.order.ResourceAllocationOrderPresenter
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

class ResourceAllocationComponent : BaseComponent<ResourceAllocationProps, ResourceAllocationState, ResourceAllocationViewImpl, ResourceAllocationBasePresenter, Any>() {
    companion object {
        const val NAME = "layer.message.chat.resource.allocation"
        const val VERSION = 1
        const val BIZ_TYPE_GOODS = "biz_goods"
        const val BIZ_TYPE_ORDER = "biz_order"
        const val TAG = "ResourceAllocation"
    }
    /**
     * Returns null when no item or order id is found. The two presenter constructors take bizId
     * and conversation in different argument orders.
     */
    override fun getPresenterImpl(): ResourceAllocationBasePresenter? {
        var presenter: ResourceAllocationBasePresenter? = null
        val conversation: Conversation = runtimeContext.getParam().getSerializable("conversation") as Conversation
        getBizInfo()?.let {
            when (it.bizType) {
                BIZ_TYPE_GOODS -> presenter = ResourceAllocationGoodsPresenter(conversation, it.bizId, runtimeContext)
                BIZ_TYPE_ORDER -> presenter = ResourceAllocationOrderPresenter(it.bizId, conversation, runtimeContext)
                else -> {
                }
            }
        }
        return presenter
    }

    override fun getViewImpl(): ResourceAllocationViewImpl? {
        val conversation: Conversation = runtimeContext.getParam().getSerializable("conversation") as Conversation
        return ResourceAllocationViewImpl(this, conversation)
    }

    /**
     * Pairs BIZ_TYPE_GOODS or BIZ_TYPE_ORDER with the id read from the parameters.
     */
    data class BizInfo(val bizType: String, val bizId: String)

    override fun getModelImpl(): Any? {
        return null
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return VERSION
    }

    /**
     * Checks itemid, itemId, orderid and orderId in that order and returns on the first non-empty
     * value, so an item id wins over an order id. For example, itemId="" with orderId="42" yields
     * BizInfo(biz_order, "42"). It returns null when all four are missing or empty.
     */
    private fun getBizInfo(): BizInfo? {
        var bizInfo: BizInfo? = null
        runtimeContext.getParam().getString("itemid")?.let {
            if (!TextUtils.isEmpty(it)) {
                bizInfo = BizInfo(BIZ_TYPE_GOODS, it)
                return bizInfo
            }
        }
        runtimeContext.getParam().getString("itemId")?.let {
            if (!TextUtils.isEmpty(it)) {
                bizInfo = BizInfo(BIZ_TYPE_GOODS, it)
                return bizInfo
            }
        }
        runtimeContext.getParam().getString("orderid")?.let {
            if (!TextUtils.isEmpty(it)) {
                bizInfo = BizInfo(BIZ_TYPE_ORDER, it)
                return bizInfo
            }
        }
        runtimeContext.getParam().getString("orderId")?.let {
            if (!TextUtils.isEmpty(it)) {
                bizInfo = BizInfo(BIZ_TYPE_ORDER, it)
                return bizInfo
            }
        }
        return bizInfo
    }
}
