/*
 * Keeps pending logs in memory keyed by logId, capped at MAX entries, and hands them out in
 * batches that are removed as they are read.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog

private const val MAX = 10000

class LogUploadMemCache<ILOG: ILog>  {
    private val logMemCacheMap = HashMap<String, ILOG>()

    fun put(log: ILOG) {
        // When the cache is full, new logs are dropped with an error log, even one whose logId is
        // already present.
        if (logMemCacheMap.size >= MAX) {
            MessageLog.e("MonitorManager", "logMemCache reach MAX!!!!!")
            return
        }
        // A log with an existing logId replaces the stored one.
        logMemCacheMap[log.logId()] = log
    }

    fun put(logs: List<ILOG>) {
        logs.forEach {
            put(it)
        }
    }

    fun remove(log: ILOG): ILOG? {
        return logMemCacheMap.remove(log.logId())
    }

    fun remove(logs: List<ILOG>) {
        logs.forEach {
            remove(it)
        }
    }

    /**
     * Takes up to size logs in HashMap iteration order, not insertion order, and removes them. For
     * example, with 5 cached and size 3, three are returned and 2 remain; size 0 returns an empty
     * list.
     */
    fun get(size: Int): List<ILOG> {
        if (size < 0) {
            throw RuntimeException("size = $size must >0!!!!")
        }
        val logList = ArrayList<ILOG>()
        var count = 0
        if (logMemCacheMap.isEmpty()) {
            return logList
        }
        logMemCacheMap.values.forEach {
            if (count >= size) {
                // return@forEach only skips to the next value, so the loop still walks the whole
                // map after the batch is full.
                return@forEach
            }
            count ++
            logList.add(it)
        }
        remove(logList)
        MessageLog.i("MonitorManager", "dump count >> $count")
        return logList
    }

    fun size(): Int {
        return logMemCacheMap.size
    }

}
