/*
 * Holds what the resource allocation view renders: a template id, business data as a JSON object,
 * and one of three visibility codes.
 */
package com.taobao.message.x.decoration.resource

import com.alibaba.fastjson.JSONObject
import com.taobao.message.container.common.mvp.BaseState

class ResourceAllocationState : BaseState {


    companion object {
        const val VISIBLE = 0
        //不可见
        const val INVISIBLE = 1
        //不可见，动画过渡
        const val INVISIBLE_WITH_ANIMATION = 2
    }

    var templateId: Int
    var bizData: JSONObject

    val visible: Int

    /**
     * Visibility-only state, with templateId -1 and an empty JSONObject, for example
     * ResourceAllocationState(INVISIBLE).
     */
    constructor(visible: Int) : this(-1, JSONObject(), visible)

    constructor(templateId: Int, bizData: JSONObject, visible: Int = VISIBLE){
        this.templateId = templateId
        this.bizData = bizData
        this.visible = visible
    }
}
