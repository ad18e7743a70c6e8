/*
 * Shared constants for the JSI code: a log tag, the business name and version, and three context
 * type strings.
 */
package com.taobao.message.kit.jsi.constant

object JSIConstant {
    const  val debug = false
    const val TAG = "cbq@jsi"
    const val  BIZ_NAME = "message"
    const val BIZ_VERSION = "1.0"

    object Type{
        const val TYPE_LOGIC = "MSG_LOGIC"
        const val TYPE_CARD ="MSG_CARD"
        const val TYPE_PAGE = "MSG_PAGE"

    }

}
