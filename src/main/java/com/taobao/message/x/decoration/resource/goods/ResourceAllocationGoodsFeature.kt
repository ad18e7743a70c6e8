/*
 * Shows a one-time hint pointing at the chat input's right-side extension view when a
 * "goods_send_event" bubble event arrives, remembering per conversation that the hint was shown.
 * The event handler checks a shared-preference flag and, if it is unset, subscribes to the
 * "DefaultChatInputComponent" input component. Once the component arrives, it locates the
 * EXT_RIGHT view, shows a TipsWindow there and sets the flag. The subscription is kept in
 * mDisposables, and any other event goes to the base feature.
 */
package com.taobao.message.x.decoration.resource.goods

import com.taobao.message.chat.api.component.chatinput.InputContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.chatinput.view.IChatInputView
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.x.decoration.kit.TipsWindow

@ExportExtension
class ResourceAllocationGoodsFeature : ChatBizFeature(){

    override fun getName(): String {
      return NAME
    }

    companion object{
        const val TAG = "ResourceAllocationGoodsFeature"
        const val SP_PREFIX = "resourceallocationgoods_sp_prefix"
        const val NAME = "extension.message.chat.resource.goodsfeature"
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when(event?.name){
            "goods_send_event"->{
                // The key is scoped by the runtime identifier, so an identifier "abc" gives
                // "resourceallocationgoods_sp_prefix_abc" and each conversation gets its own flag.
                val key = SP_PREFIX + "_" + mRuntimeContext.identifier   //按会话展示
                val hasShow = SharedPreferencesUtil.getBooleanSharedPreference(key, false)
                // Once the flag is set, the event is still consumed, but nothing is shown.
                if(hasShow){
                    return true
                }

                //显示提示用户点击的窗口
                mDisposables.add(observeComponentById(
                    "DefaultChatInputComponent", InputContract.IInput::class.java)
                    .subscribe({ t ->
                        //找到Input的位置。
                        var view = t.getViewByPosition(IChatInputView.ChatInputPosition.EXT_RIGHT)
                        view?.let {
                            TipsWindow(mRuntimeContext.context, it, "点这里, 快捷发宝贝", 5000L, 100L).showTips(null)
                        }
                        // The flag is written even when no view was found at EXT_RIGHT, so the
                        // hint is not retried in that conversation.
                        SharedPreferencesUtil.addBooleanSharedPreference(key, true)

                    }, {
                        MessageLog.e(TAG, it.toString())
                    }))
                // Returns before the component emits, so the hint appears asynchronously after the
                // event has already been reported as handled.
                return true
            }

        }

        return super.handleEvent(event)
    }
}
