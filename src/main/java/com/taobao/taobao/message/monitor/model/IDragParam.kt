package com.taobao.taobao.message.monitor.model

/**
 * What a drag (server-requested upload of stored logs) needs: the user the logs belong to and the
 * optional id of the notification that asked for them.
 */
interface IDragParam {
    val uid: String

    fun notifyId(): String?
}
