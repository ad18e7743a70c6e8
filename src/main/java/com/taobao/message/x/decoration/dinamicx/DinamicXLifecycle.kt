package com.taobao.message.x.decoration.dinamicx

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.unit.center.model.TemplateItem

/**
 * What a DinamicXComponent tells its owner: the engine it made, the view it rendered (with the
 * data and template), a failed render, and the template's events.
 */
interface DinamicXLifecycle {

    fun onDinamicxEngineInit(engine: DinamicXEngine)

    fun onDinamicXViewCreated(dxView: DXRootView, dxData: JSONObject?, layoutItem: TemplateItem)

    fun onDinamicXRenderFailed(errorMsg: String, failedType: RenderFailedType)

    fun onDinamicXEvent(event: DinamicXEvent)
}
