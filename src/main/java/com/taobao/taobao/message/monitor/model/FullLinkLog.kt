/*
 * Defines one full-link trace log entry and turns it into the flat map that gets uploaded. The
 * constants name the trace types, type ids and success code used with these entries. toUploadJson
 * writes each field under a short upload key and then merges any tile entries gathered through
 * addTileExt on top, so tiles must be added before the map is built.
 */
package com.taobao.taobao.message.monitor.model

import com.alibaba.fastjson.JSONObject

internal const val TRACE_TYPE_RELATION_POINT = "-2"
internal const val TYPE_ID_AMP = 4
internal const val TYPE_ID_BC = 5
internal const val TRACE_TYPE_MESSAGE = "1"//消息
internal const val TRACE_TYPE_CONVERSATION = "2"//会话
internal const val TRACE_TYPE_LOGIN = "3"//登陆
internal const val TRACE_TYPE_PUSH = "5"//推送
internal const val CODE_SUCCESS = "1000"//成功返回码

/**
 * Because this is a data class, equals and hashCode include the mutable tileExt and isColored, so
 * changing either one alters the hash of an instance already held in a hash-based collection.
 */
data class FullLinkLog(val logId: String,
                       val typeId: Int,
                       val usrId: String,
                       val tcid: String,
                       val srvid: String?,
                       val tctp: String,
                       val stctp: String,
                       val stepId: String,
                       val parent: String,
                       val code: String,
                       val direction: Int,
                       val sdkVersion: String,
                       val deviceId : String,
                       val appKey: String,
                       val appVersion: String,
                       val ttime: Long,
                       val ext: Map<String, String>? = null,
                       var tileExt: MutableMap<String, Any>? = null,
                       var isColored: Boolean = false
) : ILog {
    override fun getColorKey(): String {
        return "is_colored"
    }

    override fun logId(): String {
        return logId
    }

    override fun isColor(): Boolean {
        return isColored
    }

    override fun toUploadJson(): Map<String, Any> {
        val map = JSONObject().apply {
            put("typeId", typeId)
            put("usrId", usrId)
            put("tcid", tcid)
            // A null srvid is sent as an empty string, so the key is always present.
            put("srvid", srvid ?: "")
            // ultime is taken at the time of this call, so two builds of the same log differ;
            // logId is not written into this map at all.
            put("ultime", System.currentTimeMillis())
            put("sdkVersion", sdkVersion)
            put("deviceId", deviceId)
            put("appKey", appKey)
            put("appVersion", appVersion)
            put("tctp", tctp)
            put("stctp", stctp)
            put("stepId", stepId)
            put("parent", parent)
            put("code", code)
            put("dt", direction)
            put("ttime", ttime)
            ext?.let { put("ext", it) }
            // tile entries are merged into the top level, not nested
            tileExt?.let { putAll(it) }
        }
        return map
    }

    fun addTileExt(key: String, value: Any) {
        // The map is created on first use and keeps insertion order; a repeated key keeps its
        // latest value.
        if (tileExt == null) {
            tileExt = LinkedHashMap()
        }
        tileExt!![key] = value
    }
}
