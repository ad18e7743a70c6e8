/*
 * Forwards each entry of a JSON event array to the detail page's ability center as one
 * AbilityParam built from the entry's "type" and "fields". Nothing is posted unless the activity
 * is a TTDetailBaseActivity that is not finishing.
 */
package com.taobao.etao.detail.aura

import android.app.Activity

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.cyrarex.util.IUltronEventHandler
import com.taobao.android.detail.ttdetail.TTDetailBaseActivity
import com.taobao.android.detail.ttdetail.handler.event.AbilityParam

class EtaoDetailEventHandler : IUltronEventHandler {

    private val scene: String = "detail"

    override fun getScene(): String {
        return scene
    }

    override fun handleEvents(array: JSONArray?, activity: Activity?) {
        if (array == null) {
            return
        }
        // Any other activity, or a finishing one, drops the whole array without error.
        if (activity is TTDetailBaseActivity && !activity.isFinishing) {
            for (i in 0 until array.size) {
                val eventObj = array.getJSONObject(i)
                if (eventObj != null) {
                    // A missing type becomes "" and missing fields become an empty object, so
                    // every posted param carries both keys.
                    val type: String = eventObj.getString("type") ?: ""
                    val fields: JSONObject = eventObj.getJSONObject("fields") ?: JSONObject()
                    // If detailContext or abilityCenter is null, the entry is skipped silently.
                    activity.detailContext?.abilityCenter ?.postAbilityParam(AbilityParam(JSONObject().apply {
                        put("type", type)
                        put("fields", fields)
                    }))
                }
            }
        }
    }
}
