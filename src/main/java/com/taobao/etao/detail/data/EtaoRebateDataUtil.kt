/*
 * Looks up rebate share and layer JSON by walking from the etao rebate object into "detailVO",
 * then "global", and then "share" or "layer". Each step is a null-safe chain, so a gap at any
 * level returns null instead of throwing.
 */
package com.taobao.etao.detail.data

import android.app.Activity

import com.alibaba.fastjson.JSONObject

/**
 * 详情etao特化数据获取
 */
object EtaoRebateDataUtil {

    const val TAG = "EtaoRebateDataUtil"

    private const val KEY_REBATE_DATA = "global"
    private const val KEY_ETAO_REBATE_VO = "etaoRebateVO"
    private const val KEY_DETAIL_VO = "detailVO"

    /**
     * 获取elo返模型分享数据
     */
    fun getShare(act: Activity): JSONObject? {
        // For example, a detailVO without a "global" key makes this return null.
        return getDetailVO(act) ?. getJSONObject(KEY_REBATE_DATA) ?. getJSONObject("share")

    }

    fun getDetailVO(act: Activity): JSONObject? {
        return getEtaoRebateVO(act)?.getJSONObject(KEY_DETAIL_VO)
    }

    /**
     * 获取elo返模型layer数据
     */
    fun getLayer(act: Activity): JSONObject? {
        return getDetailVO(act) ?. getJSONObject(KEY_REBATE_DATA) ?. getJSONObject("layer")
    }


    fun getEtaoRebateVO(act: Activity): JSONObject? {
        return null
    }
}
