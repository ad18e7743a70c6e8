/*
 * Immutable bundle of template id, JSON data and lifecycle, each nullable and defaulting to null.
 */
package com.taobao.message.x.decoration.dinamicx

import com.alibaba.fastjson.JSONObject

data class DinamicXProps(
        val templateId: Int? = null,
        val dinamicXData: JSONObject? = null,
        val dinamicXLifecycle: DinamicXLifecycle? = null
)
