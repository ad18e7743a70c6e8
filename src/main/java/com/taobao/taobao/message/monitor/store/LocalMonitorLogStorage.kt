/*
 * Keeps recent monitoring logs in process memory. Full-link logs are grouped per key in an
 * LruCache of per-key lists, and monitor-error logs go into one shared list. Each public record
 * method takes a batch and feeds every item through a private single-item method, which does the
 * actual insert. snapshotForFullLink reads the grouped logs back as plain copies. Every method
 * first checks the hook field; when a hook is set, it hands its arguments over and skips its own
 * body.
 */
package com.taobao.taobao.message.monitor.store

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.taobao.message.monitor.model.FullLinkLog

object LocalMonitorLogStorage : Any() {
    // Hot-patch hook; when set, calls are forwarded to it
    @JvmField
    @Volatile
    @Transient
    var `$ipChange`: IpChange? = null
    /**
     * Android LruCache built with capacity 20. With the default size of one per entry it holds at
     * most 20 keys, and a 21st key evicts the least recently used key together with its whole
     * list.
     */
    private val fullLinkMemCache: android.util.LruCache<com.taobao.taobao.message.monitor.store.FullLinkCacheKey, com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.FullLinkLog>>
    /**
     * Receives every MonitorLog given to recordForMonitorError or recordForDaiMoniter; it is built
     * with 200 in init.
     */
    private val monitorErrorMemCache: com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.MonitorLog>
    private val daiMonitorMemChat: com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.MonitorLog>
    init {
        this.fullLinkMemCache = android.util.LruCache<com.taobao.taobao.message.monitor.store.FullLinkCacheKey, com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.FullLinkLog>>(20)
        this.monitorErrorMemCache = com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.MonitorLog>(200)
        this.daiMonitorMemChat = com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.MonitorLog>(200)
    }
    fun recordForMonitorError(logList: List<com.taobao.taobao.message.monitor.model.MonitorLog>) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            // The descriptor string names this exact overload, so the list and single-item
            // versions dispatch separately.
            ipChange.`ipc$dispatch`("recordForMonitorError.(Ljava/util/List;)V", arrayOf<Any>(this, logList))
            return
        }
        // Each item goes through the private overload, so a hook can also replace the single-item
        // path; an empty list records nothing.
        for (model in logList) {
            recordForMonitorError(model)
        }
    }
    private fun recordForMonitorError(model: com.taobao.taobao.message.monitor.model.MonitorLog) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("recordForMonitorError.(Lcom/taobao/taobao/message/monitor/model/MonitorLog;)V", arrayOf<Any>(this, model))
            return
        }
        monitorErrorMemCache.add(model)
    }
    fun recordForFullLink(logList: List<com.taobao.taobao.message.monitor.model.FullLinkLog>) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("recordForFullLink.(Ljava/util/List;)V", arrayOf<Any>(this, logList))
            return
        }
        for (model in logList) {
            recordForFullLink(model)
        }
    }
    private fun recordForFullLink(model: com.taobao.taobao.message.monitor.model.FullLinkLog) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("recordForFullLink.(Lcom/taobao/taobao/message/monitor/model/FullLinkLog;)V", arrayOf<Any>(this, model))
            return
        }
        // A fresh key is built for each log, so finding an existing list depends on how
        // FullLinkCacheKey compares keys built from the same typeId, usrId, tctp and stctp.
        val key = com.taobao.taobao.message.monitor.store.FullLinkCacheKey(model.typeId, model.usrId, model.tctp, model.stctp)
        // get also marks the key as most recently used, so a busy key is the last one evicted.
        var lruLinkedList: com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.FullLinkLog>? = fullLinkMemCache.get(key)
        // On a miss, a new list built with 200 is stored before the add, so the !! below cannot
        // fail.
        if ((lruLinkedList == null)) {
            lruLinkedList = com.taobao.taobao.message.monitor.store.LruLinkedList<com.taobao.taobao.message.monitor.model.FullLinkLog>(200)
            fullLinkMemCache.put(key, lruLinkedList)
        }
        lruLinkedList!!.add(model)
    }
    fun snapshotForFullLink(): Map<com.taobao.taobao.message.monitor.store.FullLinkCacheKey, List<com.taobao.taobao.message.monitor.model.FullLinkLog>> {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            return ipChange.`ipc$dispatch`("snapshotForFullLink.()Ljava/util/Map;", arrayOf<Any>(this)) as Map<com.taobao.taobao.message.monitor.store.FullLinkCacheKey, List<com.taobao.taobao.message.monitor.model.FullLinkLog>>
        }
        // LinkedHashMap keeps the order of LruCache.snapshot(), which lists entries from least to
        // most recently used.
        val linkedHashMap: MutableMap<com.taobao.taobao.message.monitor.store.FullLinkCacheKey, List<com.taobao.taobao.message.monitor.model.FullLinkLog>> = java.util.LinkedHashMap()
        val snapshot: Map<FullLinkCacheKey, LruLinkedList<FullLinkLog>> = fullLinkMemCache.snapshot()
        for (entry in snapshot.entries) {
            val key: FullLinkCacheKey = entry.key
            // toMutableList copies each list into a new one, so later records don't change what
            // the caller got.
            linkedHashMap.put(key, entry.value.toMutableList())
        }
        return linkedHashMap
    }
    fun recordForDaiMoniter(logList: List<com.taobao.taobao.message.monitor.model.MonitorLog>) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("recordForDaiMoniter.(Ljava/util/List;)V", arrayOf<Any>(this, logList))
            return
        }
        // Items go through recordForMonitorError, so they end up in monitorErrorMemCache with the
        // error logs.
        for (model in logList) {
            recordForMonitorError(model)
        }
    }

    private fun recordForDaiMoniter(model: com.taobao.taobao.message.monitor.model.MonitorLog) {
        val ipChange: com.android.alibaba.ip.runtime.IpChange? = this.`$ipChange`
        if ((ipChange is com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.`ipc$dispatch`("recordForDaiMoniter.(Lcom/taobao/taobao/message/monitor/model/MonitorLog;)V", arrayOf<Any>(this, model))
            return
        }
        monitorErrorMemCache.add(model)
    }
}
