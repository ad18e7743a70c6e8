/*
 * Produces a trace id string for the helper's user: a new uuid from MonitorUtil, prefixed with an
 * underscore when the inherited isColored check passes. Unlike traceIdColored, it returns the id
 * itself rather than a map, and it still returns the raw id when the trace is uncolored. The call
 * goes to $ipChange.ipc$dispatch instead when that companion field is set.
 */
package com.taobao.taobao.message.monitor.helper

import com.android.alibaba.ip.runtime.InstantReloadException
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.taobao.message.monitor.MonitorUtil

class TraceIdGenerateHelper(userId: String) : AbsFullLinkHelper(userId) {

    fun getTraceId(): String {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getTraceId.()Ljava/lang/String;", this) as String
        }
        val traceId = MonitorUtil.uuidGenerator()
        // For example, uuid abc gives abc when uncolored and _abc when colored.
        if (isColored(traceId).not()) {
            return traceId
        }
        return "_$traceId"
    }

    companion object {
        @Transient @Volatile @JvmField
        var `$ipChange`: IpChange? = null

        /**
         * Always throws InstantReloadException with the requested name and its hash code.
         */
        @JvmStatic
        @Throws(InstantReloadException::class)
        fun `ipc$super`(helper: TraceIdGenerateHelper, name: String, vararg args: Any?): Any? {
            name.hashCode()
            throw InstantReloadException(
                String.format(
                    "String switch could not find '%s' with hashcode %s in %s",
                    name,
                    name.hashCode(),
                    "com/taobao/taobao/message/monitor/helper/TraceIdGenerateHelper"
                )
            )
        }
    }
}
