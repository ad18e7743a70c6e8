/*
 * Adds the input menu component to the chat page. It then waits for the message flow component to
 * appear and adds the menu's view as that component's input header. The subscription is kept until
 * unmount.
 */
package com.taobao.message.x.decoration.inputmenu

import android.view.View

import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.kit.util.MessageLog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * 输入框菜单组件
 */
@ExportExtension
class InputMenuFeature: ChatBizFeature() {
    /**
     * Holds the one-time subscription so that componentWillUnmount can cancel it.
     */
    private val disposables = CompositeDisposable()

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)
        val inputMenuComponent = InputMenuComponent()
        component.assembleComponent(inputMenuComponent)
        // take(1) means only the first emission for this name is handled, so the header is added
        // once.
        disposables.add(component.observeComponentByName("component.message.chat.MessageFlowWithInput").take(1).subscribe(Consumer {
            // If the emitted component is not an IChat, nothing is attached.
            if (it is ChatContract.IChat) {
                it.addInputHeader(inputMenuComponent.uiView, true, View.NO_ID, 1)
                // Scrolls to the bottom after the header is added so the newest messages stay in
                // view.
                it.messageFlowInterface.scrollToBottom()
            }
        }, Consumer { MessageLog.e("InputMenuFeature", it.toString()) }))
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        // Also cancels the wait if the message flow component never appeared.
        disposables.dispose()
    }

    override fun getName(): String = NAME

    companion object {
        const val NAME = "extension.message.chat.inputmenu"
    }
}
