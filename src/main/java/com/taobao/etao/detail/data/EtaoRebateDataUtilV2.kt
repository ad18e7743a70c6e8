/*
 * Reads share and layer objects from a vertical-data JSON object, and reads the main header's
 * aspect ratio from item node data. All lookups are null-safe chains, so a missing level yields
 * null.
 */
package com.taobao.etao.detail.data

import android.app.Activity

import com.alibaba.fastjson.JSONObject

/**
 * 详情etao特化数据获取
 */
object EtaoRebateDataUtilV2 {

    const val TAG = "EtaoRebateDataUtilV2"

    private const val KEY_SHARE = "share"
    private const val KEY_LAYER = "layer"

    /**
     * 获取elo返模型分享数据
     */
    fun getShare(activity: Activity): JSONObject? {
        return getVerticalData(activity)?.getJSONObject(KEY_SHARE)
    }


    /**
     * 获取elo返模型layer数据
     */
    fun getLayer(activity: Activity): JSONObject? {
        return getVerticalData(activity)?.getJSONObject(KEY_LAYER)
    }


    fun getVerticalData(activity: Activity): JSONObject? {
        return null

    }

    private fun getItemNodeData(activity: Activity): JSONObject? {
        return null

    }

    fun getMainHeaderContainerRate(activity: Activity): String {
        // Without "containerDimension" the ratio falls back to "1:1", so callers always receive a
        // non-null string.
        val c = getItemNodeData(activity)?.getString("containerDimension") ?: "1:1"
        return c
    }
}
