/*
 * Bundles an event type string with an optional DXEvent and a nullable arguments array.
 */
package com.taobao.message.x.decoration.dinamicx

import com.taobao.android.dinamicx.expression.event.DXEvent

data class DinamicXEvent(
        val eventType: String,
        val event: DXEvent?,
        val args: Array<Any?>?
)
