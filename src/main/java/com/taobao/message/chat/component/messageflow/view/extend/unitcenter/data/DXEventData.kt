/*
 * Holds a DinamicX event, its argument array and its runtime context as one value, set once at
 * construction and exposed through read-only getters.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.data

import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class DXEventData(event: DXEvent, args: Array<out Any>, runtimeContext: DXRuntimeContext) {
    private val event:DXEvent
    private val args:Array<out Any>
    private val runtimeContext:DXRuntimeContext

    init {
        this.event = event
        this.args = args
        this.runtimeContext = runtimeContext
    }

    fun getEvent():DXEvent{
        return event
    }

    /**
     * Returns the array reference passed to the constructor, so changes a caller makes to its
     * elements are visible here.
     */
    fun getArgs():Array<out Any>{
        return args
    }

    fun getRuntimeContext():DXRuntimeContext{
        return runtimeContext
    }
}
