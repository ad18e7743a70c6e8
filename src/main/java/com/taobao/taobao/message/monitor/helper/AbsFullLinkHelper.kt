/*
 * Decides whether a full-link trace for one user is colored and, if so, stamps a new trace id with
 * a leading underscore into a copy of the caller's extra-info map. The subclasses build on
 * traceIdColored and isColored, so their results depend on the user id passed in here and on two
 * color strategies. Each method first reads the companion's $ipChange; when it is set, the method
 * returns whatever its ipc$dispatch gives for the method's signature string and skips its own
 * body.
 */
package com.taobao.taobao.message.monitor.helper

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.taobao.message.monitor.MonitorUtil
import com.taobao.taobao.message.monitor.color.TraceIdFullLinkColorStrategy
import com.taobao.taobao.message.monitor.color.WhiteListColorStrategy

import java.util.LinkedHashMap

abstract class AbsFullLinkHelper(private val userId: String) {

    fun getUserId(): String {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getUserId.()Ljava/lang/String;", this) as String
        }
        return this.userId
    }

    fun isColored(traceId: String): Boolean {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("isColored.(Ljava/lang/String;)Z", this, traceId) as Boolean
        }
        // The user-id white list is checked first, and the trace-id strategy is consulted only
        // when the user is not on it.
        return WhiteListColorStrategy.isWhiteListColored(this.userId) || TraceIdFullLinkColorStrategy.isTraceIdColored(
            traceId
        )
    }

    fun traceIdColored(extInfo: Map<String, Any>?): Map<String, Any> {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`(
                "traceIdColored.(Ljava/util/Map;)Ljava/util/Map;",
                this,
                extInfo
            ) as Map<String, Any>
        }
        val traceId = MonitorUtil.uuidGenerator()
        // Uncolored: the caller's own map is returned unchanged, or a new empty map when it is
        // null, and the generated id is discarded.
        if (isColored(traceId).not()) {
            return extInfo ?: LinkedHashMap()
        }
        // Colored: a new map takes the caller's entries, so extInfo itself is never modified, and
        // any trace_id already in it is overwritten. For example, uuid abc with {k: v} gives {k:
        // v, trace_id: _abc}.
        val params = LinkedHashMap<String, Any>()
        extInfo?.apply {
            params.putAll(this)
        }
        params["trace_id"] = "_$traceId"
        return params
    }

    companion object {
        @Transient @Volatile @JvmField
        var `$ipChange`: IpChange? = null
    }
}
