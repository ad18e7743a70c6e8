/*
 * Mounts the resource-allocation component into the chat and shows its view as an input header
 * once the message-flow-with-input component appears. It waits for that component through a
 * one-shot subscription kept in a disposable set that is disposed on unmount. On a
 * keyboard-collapse event it strips input headers that neither affect height nor have priority 2.
 */
package com.taobao.message.x.decoration.resource

import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.MessageLog

import io.reactivex.disposables.CompositeDisposable

@ExportExtension
class ResourceAllocationFeature :ChatBizFeature(){
    companion object {
        const val NAME = "extension.message.chat.resource.allocation"
    }
    @JvmField
    var iChat: ChatContract.IChat? = null
    private var iRes: ResourceAllocationComponent? = null
    private val disposables = CompositeDisposable()

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)
        iRes = ResourceAllocationComponent()
        component.assembleComponent(iRes as IComponentized<Any>)

        // take(1) handles only the first emission. If that component is not an IChat, iChat stays
        // null and the later event handling does nothing.
        disposables.add(
            component.observeComponentByName("component.message.chat.MessageFlowWithInput")
            .take(1)
            .subscribe({comp: IComponentized<Any>->
                if(comp is ChatContract.IChat ){
                    iChat = comp
                    iChat?.addInputHeader(iRes?.uiView, false)
                }
            } , {
                MessageLog.e("ResourceAllocationFeature", it.toString())
            } )
        )

    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        disposables.dispose()
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        if(event?.name == "event.message.input.contentVisible" && event.boolArg0) {
            //根据这个判断来判断 键盘是否已经收起
            iChat?.getInputHeaders()?.forEach {
               // Headers that influence height or carry priority 2 are kept, and every other
               // header is removed.
               if(!it.influenceHeight && it.priority != 2) {
                   iChat?.removeInputHeader(it.view, false)
               }
            }
        }
        return super.handleEvent(event)
    }

    override fun getName(): String {
        return NAME
    }
}
