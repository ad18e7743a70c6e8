/*
 * Buffers params that arrive before MonitorManager is initialized, in arrival order, and replays
 * them through a caller-supplied action.
 */
package com.taobao.taobao.message.monitor

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.kit.util.MessageLog

class MonitorManagerInitWaitList<T> {
    private val waitList: MutableList<T> = ArrayList()

    fun addToWaitList(param: T) {
        if (`$ipChange` != null) {
            `$ipChange`!!.`ipc$dispatch`("addToWaitList.(Ljava/lang/Object;)V", arrayOf<Any?>(this, param))
            return
        }

        waitList.add(param)

    }

    fun playBack(action: (T) -> Unit) {
        if (`$ipChange` != null) {
            `$ipChange`!!.`ipc$dispatch`("playBack.(Lkotlin/jvm/functions/Function1;)V", arrayOf<Any>(this, action))
            return
        }

        // An empty list is skipped without logging; otherwise the entries run through action in
        // insertion order.
        if (waitList.isNotEmpty()) {
            // TAG here is the package-level constant declared in MonitorManager.kt.
            MessageLog.i(TAG, "playBack($waitList)")
            waitList.forEach(action)
        }

    }

    companion object {
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null
    }
}
