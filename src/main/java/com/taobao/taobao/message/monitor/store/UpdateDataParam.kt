/*
 * Describes one field change for a stored log: the log id, the key to change and its new value.
 * MonitorLogStore.updateData takes a list of these. equals, hashCode and toString all cover all
 * three properties, so two params are equal only when all three match.
 */
package com.taobao.taobao.message.monitor.store

data class UpdateDataParam(
    val logId: String,
    val updateKey: String,
    val value: Any
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UpdateDataParam) return false

        if (logId != other.logId) return false
        if (updateKey != other.updateKey) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = logId.hashCode()
        result = 31 * result + updateKey.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "UpdateDataParam(logId=$logId, updateKey=$updateKey, value=$value)"
    }
}
