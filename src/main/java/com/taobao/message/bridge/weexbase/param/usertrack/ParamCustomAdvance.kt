/*
 * Carries a page name, an integer event id, three nullable text values and a string map, using the
 * same hook-first accessors. Each get or set checks the companion's hook and, if it is present,
 * forwards the call to ipc$dispatch with an accessor-and-descriptor string plus the receiver,
 * skipping the backing field. This class keeps its own hook, so a hook installed on ParamCommitut
 * does not affect these accessors, and the reverse also holds.
 */
package com.taobao.message.bridge.weexbase.param.usertrack

import com.android.alibaba.ip.runtime.IpChange

class ParamCustomAdvance {

    var pageName: String? = null
        get() {
            // Reading the volatile hook into a local once keeps the check and the call on the same
            // instance.
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getPageName.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setPageName.(Ljava/lang/String;)V", arrayOf(this, value))
                // Without this return the value would also be stored. As written, a hooked setter
                // leaves the field unchanged.
                return
            }
            field = value
        }
    var eventid: Int = 0
        get() {
            val ipChangeLocal = `$ipChange`
            // eventid has no null state: it starts at 0, and a hooked read expects a numeric
            // result, turning a boxed 3 into 3.
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                (ipChangeLocal.`ipc$dispatch`("getEventid.()I", arrayOf(this)) as Number).toInt()
            } else
                field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setEventid.(I)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg1: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg1.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg1.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg2: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg2.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg2.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var arg3: String? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("getArg3.()Ljava/lang/String;", arrayOf(this)) as String?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setArg3.(Ljava/lang/String;)V", arrayOf(this, value))
                return
            }
            field = value
        }
    var params: Map<String, String>? = null
        get() {
            val ipChangeLocal = `$ipChange`
            return if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                // The unchecked cast accepts whatever map the hook returns.
                ipChangeLocal.`ipc$dispatch`("getParams.()Ljava/util/Map;", arrayOf(this)) as Map<String, String>?
            } else field
        }
        set(value) {
            var ipChangeLocal = `$ipChange`
            if (ipChangeLocal != null && ipChangeLocal is IpChange) {
                ipChangeLocal.`ipc$dispatch`("setParams.(Ljava/util/Map;)V", arrayOf(this, value))
                return
            }
            field = value
        }


    /**
     * This companion is separate from ParamCommitut's. JvmField and Volatile give a single static
     * field whose updates are seen by all threads.
     */
    companion object {
        @Transient
        @Volatile
        @JvmField
        var `$ipChange`: IpChange? = null
    }
}
