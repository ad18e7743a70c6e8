/*
 * Holds six fixed values (type id, trace type, user id, start time, end time and notify id) and
 * exposes them as an IDragParam. Every accessor first checks the companion's $ipChange and, when
 * it is set, returns its ipc$dispatch result instead, with Int and Long results unboxed through
 * Number. Otherwise it returns the constructor value. Nothing is validated, so startTime and
 * endTime keep whatever order they were given in, and traceType and notifyId may be null.
 */
package com.taobao.taobao.message.monitor.model

import com.android.alibaba.ip.runtime.IpChange

class FullLinkDragParam(
    private val typeId: Int,
    private val traceType: String?,
    private val userId: String,
    private val startTime: Long,
    private val endTime: Long,
    private val notifyId: String?
) : IDragParam {

    fun getTypeId(): Int {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getTypeId.()I", this) as Number).toInt()
        }
        return this.typeId
    }

    fun getTraceType(): String? {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getTraceType.()Ljava/lang/String;", this) as String?
        }
        return this.traceType
    }

    fun getUserId(): String {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getUserId.()Ljava/lang/String;", this) as String
        }
        return this.userId
    }

    fun getStartTime(): Long {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getStartTime.()J", this) as Number).toLong()
        }
        return this.startTime
    }

    fun getEndTime(): Long {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getEndTime.()J", this) as Number).toLong()
        }
        return this.endTime
    }

    fun getNotifyId(): String? {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("getNotifyId.()Ljava/lang/String;", this) as String?
        }
        return this.notifyId
    }

    /**
     * Returns the same userId as getUserId, but it dispatches under its own getUid signature
     * string, so a dispatcher can answer the two separately.
     */
    override val uid: String
        get() {
            val change = `$ipChange`
            if (change != null) {
                return change.`ipc$dispatch`("getUid.()Ljava/lang/String;", this) as String
            }
            return this.userId
        }

    /**
     * This is the interface form of getNotifyId and may return null; it gives the same value
     * unless a dispatcher answers it differently.
     */
    override fun notifyId(): String? {
        val change = `$ipChange`
        if (change != null) {
            return change.`ipc$dispatch`("notifyId.()Ljava/lang/String;", this) as String?
        }
        return this.notifyId
    }

    companion object {
        @Transient @Volatile @JvmField
        var `$ipChange`: IpChange? = null
    }
}
