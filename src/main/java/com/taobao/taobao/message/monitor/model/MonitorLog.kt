package com.taobao.taobao.message.monitor.model

import com.android.alibaba.ip.runtime.IpChange

/**
 * One file-level dispatcher is shared by every NET_ getter below. No receiver is passed because
 * they are top-level.
 */
@Transient @Volatile @JvmField
var `$ipChange`: IpChange? = null

/**
 * const values are inlined where they are used, so, unlike the NET_ values, they never pass
 * through the dispatcher.
 */
internal const val LOG_TYPE_SUCCESS = 1
internal const val LOG_TYPE_ERROR = 2
internal const val LOG_TYPE_PERFORMANCE = 3
internal const val LOG_TYPE_COUNT = 4

/**
 * The backing value is 0. While the dispatcher is set, reads return the dispatched value instead.
 */
val NET_DISCONNECT: Int = 0
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_DISCONNECT.()I") as Number).toInt()
        }
        return field
    }

val NET_WIFI: Int = 1
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_WIFI.()I") as Number).toInt()
        }
        return field
    }

val NET_2G: Int = 2
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_2G.()I") as Number).toInt()
        }
        return field
    }

val NET_3G: Int = 3
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_3G.()I") as Number).toInt()
        }
        return field
    }

val NET_4G: Int = 4
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_4G.()I") as Number).toInt()
        }
        return field
    }

val NET_5G: Int = 5
    get() {
        val change = `$ipChange`
        if (change != null) {
            return (change.`ipc$dispatch`("getNET_5G.()I") as Number).toInt()
        }
        return field
    }
