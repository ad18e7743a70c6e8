/*
 * Implements ILocalMonitorLogStore for MonitorLog by passing each recorded batch to
 * LocalMonitorLogStorage.recordForMonitorError, so the logs land in that object's shared in-memory
 * error list. The store keeps no state of its own apart from the hook.
 */
package com.taobao.taobao.message.monitor.store

import com.android.alibaba.ip.runtime.IpChange

class MonitorErrorLocalMonitorLogStore : com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore<com.taobao.taobao.message.monitor.model.MonitorLog> {
    companion object  {
        // Hot-patch hook; when set, calls are forwarded to it
        @JvmField
        @Volatile
        @Transient
        var `$ipChange`: IpChange? = null
    }
    override fun record(logList: List<com.taobao.taobao.message.monitor.model.MonitorLog>) {
        // Reads the companion's hook, so one hook covers every instance of this store.
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = `$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("record.(Ljava/util/List;)V", arrayOf<Any>(this, logList))
            return
        }
        LocalMonitorLogStorage.recordForMonitorError(logList)
    }
}
