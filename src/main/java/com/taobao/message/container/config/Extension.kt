package com.taobao.message.container.config

import com.alibaba.fastjson.JSON

/**
 * Parses this JSON text into a map; returns an empty map when parsing yields null.
 */
fun String.json2Map(): Map<String,Any>{
    val data = JSON.parseObject(this)
    return if (data != null) {
        val map = mutableMapOf<String,Any>()
        // Copies the entries into a new map so the result does not share the parsed object's map.
        // Nested values are not copied.
        for(mutableMap in data.innerMap){
            val key = mutableMap.key
            val value = mutableMap.value
            map[key] = value
        }
        map
    } else {
        mutableMapOf()
    }
}
