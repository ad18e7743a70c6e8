/*
 * Defines the gallery component's contract: event name strings, the component name used to
 * register it, the props a host fills in before showing it, and a state type. PictureAdapter sends
 * ON_GALLERY_ITEM_CLICK when a cell is tapped.
 */
package com.taobao.message.chat.api.component.gallery

import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.mvp.BaseState
import com.taobao.messagesdkwrapper.messagesdk.model.Target

public class ContractGallery {

    /**
     * 事件
     */
    object Event {

        /**
         * 点击图片
         */
        public const val ON_GALLERY_ITEM_CLICK = "event.message.gallery.item.click"

        /**
         * 下拉到底加载
         */
        public const val ON_GALLERY_PULL_DOWN_TO_LOAD = "event.message.gallery.pull.down.load"
    }

    interface IGallery : IComponentized<Props> {
        companion object {
            const val NAME = "component.message.gallery"
        }
    }

    class Props {
        var target: Target? = null
        var ccode: String? = null
        var bizType: Int = 0
        var imageDefaultRedId: Int = 0
    }

    /**
     * Stores the constructor's string in the state field inherited from BaseState, so no separate
     * setter call is needed.
     */
    class State(state: String?) : BaseState() {
        init {
            this.state = state
        }
    }
}
