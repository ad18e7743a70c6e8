/*
 * Declares the container's props, its update entry point taking a type string, and the event names
 * the frame component dispatches.
 */
package com.taobao.message.x.decoration.operationarea.frame

class FrameContract {
    class Props {
        var url: String? = null
    }

    interface Interface {
        fun update(json: String, type:String)
    }

    class Event {
        companion object {
            const val EVENT_TAB_CLICK = "event.resourceContainer.tab.clicked"//点击tab时的事件
            const val EVENT_TAB_CONTAINER_SCROLLED = "event.resourceContainer.subContainer.scrolled"//子容器滚动时的事件
        }
    }

}
