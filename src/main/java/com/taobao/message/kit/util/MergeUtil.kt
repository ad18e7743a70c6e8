/*
 * Fills gaps in one fastjson object from another in place, going down into keys where both sides
 * hold nested objects. Errors are logged, and they are rethrown only in debug builds.
 */
package com.taobao.message.kit.util

import android.util.Log

import com.alibaba.fastjson.JSONObject

/**
 * 合并工具，将data2中data1缺少的内容合并到data1中
 */
object MergeUtil {

    fun mergeJSONObject(data1: JSONObject,data2: JSONObject){
        try {
            val keys = data2.keys
            for (key in keys) {
                val value1 = data1.get(key)
                val value2 = data2.get(key)
                if (value1 is JSONObject && value2 is JSONObject) {
                    // The recursion changes the nested object that data1 already holds.
                    mergeJSONObject(value1, value2)
                } else {
                    // A key keeps its current value in data1 unless that value is null or absent.
                    // For example, data1 {a:1} and data2 {a:2,b:3} give {a:1,b:3}.
                    if(data1.get(key) == null){
                        data1.put(key, value2)
                    }
                }
            }
        }catch (throwable:Throwable){
            MessageLog.e("merge", Log.getStackTraceString(throwable))
            // Release builds swallow the failure, so keys handled before it stay merged.
            if(Env.isDebug()){
                throw throwable
            }
        }

    }

}
