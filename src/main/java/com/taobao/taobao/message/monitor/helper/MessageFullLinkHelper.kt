/*
 * Prepares the extra info for the first step of sending or resending messages. When the returned
 * map holds a trace_id, it marks every message in the batch by setting isPrint to 3 in that
 * message's ext map. Both methods follow the same sequence and differ only in the message type.
 * The messages are changed in place, while extInfo is never written. Each call goes to
 * $ipChange.ipc$dispatch instead when that companion field is set.
 */
package com.taobao.taobao.message.monitor.helper

import com.android.alibaba.ip.runtime.InstantReloadException
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel

import java.util.LinkedHashMap

class MessageFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {

    fun sendMessageFirstStep(
            messages: List<SendMessageModel>,
            extInfo: Map<String, Any>?
    ): Map<String, Any> {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`(
                "sendMessageFirstStep.(Ljava/util/List;Ljava/util/Map;)Ljava/util/Map;",
                this,
                messages,
                extInfo
            ) as Map<String, Any>
        }
        val list = messages
        // An empty batch returns extInfo, or a new empty map when extInfo is null, without
        // generating a trace id or touching any message.
        if (list.isEmpty()) {
            return extInfo ?: LinkedHashMap()
        }
        val params = traceIdColored(extInfo)
        // The check is made on the returned map, so a trace_id key already present in an uncolored
        // extInfo also leads on to marking the messages.
        if (params.containsKey("trace_id").not()) {
            return params
        }
        list.forEach {
            // A message without an ext map gets a new LinkedHashMap first so that the marker can
            // be written.
            if (it.ext == null) {
                it.ext = LinkedHashMap()
            }
            val msgExtInfo = it.ext
            msgExtInfo["isPrint"] = "3"
        }
        return params
    }

    fun resendMessageFirstStep(
            messages: List<Message>,
            extInfo: Map<String, Any>?
    ): Map<String, Any> {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`(
                "resendMessageFirstStep.(Ljava/util/List;Ljava/util/Map;)Ljava/util/Map;",
                this,
                messages,
                extInfo
            ) as Map<String, Any>
        }
        val list = messages
        // Follows the same empty-batch and trace_id rules as sendMessageFirstStep; only the
        // message type differs.
        if (list.isEmpty()) {
            return extInfo ?: LinkedHashMap()
        }
        val params = traceIdColored(extInfo)
        if (params.containsKey("trace_id").not()) {
            return params
        }
        list.forEach {
            if (it.ext == null) {
                it.ext = LinkedHashMap()
            }
            val msgExtInfo = it.ext
            msgExtInfo["isPrint"] = "3"
        }
        return params
    }

    companion object {
        @Transient
        @Volatile
        @JvmField
        var `$ipChange`: IpChange? = null

        /**
         * Always throws InstantReloadException carrying the requested name and its hash code.
         */
        @JvmStatic
        @Throws(InstantReloadException::class)
        fun `ipc$super`(helper: MessageFullLinkHelper, name: String, vararg args: Any?): Any? {
            name.hashCode()
            throw InstantReloadException(
                String.format(
                    "String switch could not find '%s' with hashcode %s in %s",
                    name,
                    name.hashCode(),
                    "com/taobao/taobao/message/monitor/helper/MessageFullLinkHelper"
                )
            )
        }
    }
}
