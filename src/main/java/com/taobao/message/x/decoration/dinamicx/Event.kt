/*
 * Holds two string constants naming the render-success and render-failure events.
 */
package com.taobao.message.x.decoration.dinamicx

class Event {
    companion object {
        const val EVENT_DX_REDNER_SUCCESS  = "event.base.dx.renderSuccess"
        const val EVENT_DX_REDNER_FAIL  = "event.base.dx.renderFail"
    }
}
