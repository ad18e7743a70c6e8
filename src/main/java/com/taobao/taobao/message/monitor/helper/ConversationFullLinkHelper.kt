/*
 * Prepares the extra-info map for the first step of listing conversations by identifiers, using
 * the inherited traceIdColored to decide whether a colored trace id is attached. The identifier
 * list is only checked for emptiness, and its contents are never read. The call goes to
 * $ipChange.ipc$dispatch instead when that companion field is set.
 */
package com.taobao.taobao.message.monitor.helper

import com.android.alibaba.ip.runtime.InstantReloadException
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

import java.util.LinkedHashMap

class ConversationFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {


    fun listConvByIdentifiersFirstStep(
        identifiers: List<ConversationIdentifier>,
        extInfo: Map<String, Any>?
    ): Map<String, Any> {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`(
                "listConvByIdentifiersFirstStep.(Ljava/util/List;Ljava/util/Map;)Ljava/util/Map;",
                this,
                identifiers,
                extInfo
            ) as Map<String, Any>
        }
        // An empty identifier list skips trace-id generation and returns extInfo, or a new empty
        // map when extInfo is null.
        if (identifiers.isEmpty()) {
            return extInfo ?: LinkedHashMap()
        }
        return traceIdColored(extInfo)
    }

    companion object {
        @Transient @Volatile @JvmField
        var `$ipChange`: IpChange? = null

        /**
         * Always throws InstantReloadException naming the requested name and its hash code; the
         * first hashCode result is discarded.
         */
        @JvmStatic
        @Throws(InstantReloadException::class)
        fun `ipc$super`(helper: ConversationFullLinkHelper, name: String, vararg args: Any?): Any? {
            name.hashCode()
            throw InstantReloadException(
                String.format(
                    "String switch could not find '%s' with hashcode %s in %s",
                    name,
                    name.hashCode(),
                    "com/taobao/taobao/message/monitor/helper/ConversationFullLinkHelper"
                )
            )
        }
    }
}
