/*
 * Builds the extra-info map for the first login step by calling the inherited traceIdColored
 * directly. The result carries a trace_id only when the helper's user or the new trace id is
 * colored. The call goes to $ipChange.ipc$dispatch instead when that companion field is set.
 */
package com.taobao.taobao.message.monitor.helper

import com.android.alibaba.ip.runtime.InstantReloadException
import com.android.alibaba.ip.runtime.IpChange

class LoginFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {


    fun loginFirstStep(extInfo: Map<String, Any>?): Map<String, Any> {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`(
                "loginFirstStep.(Ljava/util/Map;)Ljava/util/Map;",
                this,
                extInfo
            ) as Map<String, Any>
        }
        return traceIdColored(extInfo)
    }

    companion object {
        @Transient @Volatile @JvmField
        var `$ipChange`: IpChange? = null

        /**
         * Always throws InstantReloadException with the requested name and its hash code, without
         * looking anything up.
         */
        @JvmStatic
        @Throws(InstantReloadException::class)
        fun `ipc$super`(helper: LoginFullLinkHelper, name: String, vararg args: Any?): Any? {
            name.hashCode()
            throw InstantReloadException(
                String.format(
                    "String switch could not find '%s' with hashcode %s in %s",
                    name,
                    name.hashCode(),
                    "com/taobao/taobao/message/monitor/helper/LoginFullLinkHelper"
                )
            )
        }
    }
}
