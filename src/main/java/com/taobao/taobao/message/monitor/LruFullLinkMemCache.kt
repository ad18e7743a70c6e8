package com.taobao.taobao.message.monitor

import android.util.LruCache
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.store.LruLinkedList

/**
 * Recent full link logs grouped by trace id (tcid): the latest 50 traces, 100 logs each.
 */
class LruFullLinkMemCache {

    private val traceCache = LruCache<String, LruLinkedList<FullLinkLog>>(50)

    /**
     * Adds the log to its trace and returns a copy of the trace's cached logs, this log included.
     */
    @Synchronized
    fun addFullLinkToMemCache(log: FullLinkLog): MutableList<FullLinkLog> {
        var list = traceCache.get(log.tcid)
        if (list == null) {
            list = LruLinkedList(100)
            traceCache.put(log.tcid, list)
        }
        list.add(log)
        return ArrayList(list)
    }
}
