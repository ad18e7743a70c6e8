package com.taobao.message.x.decoration.resource.scene

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.util.URLUtil
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode

object CustomSceneHelper {

    // scene name -> template configuration for that scene
    private val mCache = mutableMapOf<String, SceneCustomBean>()
    init {
        val block = JSON.parseObject(ConfigCenterManager.getBusinessConfig("chatInteractSceneConfig", "{\"detail\":{\"actionKey\":\"itemId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"\${title}\",\"btnText\":\"发送商品\",\"iconUrl\":\"\${imageURL}\",\"price\":\"\${price}\"}}},\"order\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"你可能想咨询该订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"\${firstItemUrl}\",\"content\":\"共\${itemQuantity}件商品：合计 \${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"你正在咨询的订单\",\"itemUrl\":\"\${firstItemUrl}\",\"itemTitle\":\"\${firstItemName}\",\"itemQuantity\":\"\${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"\${totalPrice}\",\"orderId\":\"\${orderId}\",\"orderCreateTime\":\"\${createTime}\"},\"summary\":\"你正在咨询的订单\",\"noticeText\":\"订单号:\${orderId}\\n\\n共\${itemQuantity}件商品,合计\${totalPrice}\\n\\n交易时间:\${createTime}\"}},\"order_edit_address\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改地址的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"\${firstItemUrl}\",\"content\":\"共\${itemQuantity}件商品：合计 \${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改地址的订单\",\"itemUrl\":\"\${firstItemUrl}\",\"itemTitle\":\"\${firstItemName}\",\"itemQuantity\":\"\${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"\${totalPrice}\",\"orderId\":\"\${orderId}\",\"orderCreateTime\":\"\${createTime}\"},\"summary\":\"以下订单消费者希望修改收货地址\",\"noticeText\":\"以下订单消费者希望修改收货地址\\n\\n订单号:\${orderId}\\n\\n共\${itemQuantity}件商品,合计\${totalPrice}\\n\\n交易时间:\${createTime}\"}},\"order_edit_info\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改商品信息的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"\${firstItemUrl}\",\"content\":\"共\${itemQuantity}件商品：合计 \${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改商品信息的订单\",\"itemUrl\":\"\${firstItemUrl}\",\"itemTitle\":\"\${firstItemName}\",\"itemQuantity\":\"\${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"\${totalPrice}\",\"orderId\":\"\${orderId}\",\"orderCreateTime\":\"\${createTime}\"},\"summary\":\"以下订单消费者希望修改商品信息\",\"noticeText\":\"以下订单消费者希望修改商品信息\\n\\n订单号:\${orderId}\\n\\n共\${itemQuantity}件商品,合计\${totalPrice}\\n\\n交易时间:\${createTime}\"}}}"))
        if(block.innerMap != null && block.innerMap.isNotEmpty()){
            for(item in block.innerMap) {
                val value = item.value as JSONObject
                mCache[item.key] = JSON.parseObject(value.toJSONString(),SceneCustomBean::class.java)
            }
        }
    }

    fun getInteract(scene: String): SceneCustomBean.TemplateCustomBean? {
        return mCache[scene]?.interact
    }

    fun mergeWithInteract(scene: String?, jsonObject: JSONObject ,context: Map<String, Any?>?):JSONObject{
        if(scene != null){
            getInteract(scene)?.templateData?.apply {
                if(isNotEmpty()){
                    val set = jsonObject.keys
                    for(key in set) {
                        if (containsKey(key)) {
                            jsonObject[key] = URLUtil.`bindParamWith$`(getString(key),context,false)
                        }
                    }
                }
            }
        }
        return jsonObject
    }


    fun getNotice(scene: String?): SceneCustomBean.TemplateCustomBean? {
        return mCache[scene]?.notice
    }

    fun writeNotice(code: MsgCode,ccode:String,scene: String,func: () -> Unit){
        var dataSdk = GlobalContainer.getInstance().get(IDataSDKServiceFacade::class.java, TaoIdentifierProvider.getIdentifier(), "im_bc")!!
        dataSdk.messageService?.apply {
            val localExtHashMap = HashMap<String, Any?>()
            localExtHashMap.put("changeLayoutInfo",getNotice(scene))
            val messageUpdateData = MessageUpdateData()
            messageUpdateData.setCode(code)
            messageUpdateData.setConversationCode(ccode)
            messageUpdateData.setUpdateValue("localExt", localExtHashMap)
            updateMessage(listOf(messageUpdateData), null,object:DataCallback<List<MessageUpdateData>> {
                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    func()
                }

                override fun onData(messageUpdateData: List<MessageUpdateData>) {

                }

                override fun onComplete() {
                    func()
                }

            })
        }
    }
}
