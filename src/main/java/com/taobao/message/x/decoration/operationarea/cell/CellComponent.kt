package com.taobao.message.x.decoration.operationarea.cell

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent
import com.taobao.message.x.decoration.dinamicx.DinamicXProps

/**
 * One resource of a frame. The props' resource (vo) fills in the id, template and data; a
 * DinamicX template is shown through a DinamicXComponent, other kinds (weex, mini app) have no
 * engine here and leave the cell empty. A click sends EVENT_ITEM_CLICKED with the resource id.
 */
class CellComponent : AbsComponentGroup<CellContract.Props>() {

    private lateinit var mContainer: FrameLayout
    private var mDxComponent: DinamicXComponent? = null

    override fun componentWillMount(props: CellContract.Props?) {
        super.componentWillMount(props)
        val p = props ?: CellContract.Props()
        p.vo?.let {
            p.resId = it.resourceId
            p.tplId = it.templateId
            p.tplInfo = it.templateInfo
            p.data = it.bizData
            if (it.templateType != null) {
                p.type = it.templateType
            }
        }
        mContainer = FrameLayout(runtimeContext.context)
        mContainer.setOnClickListener {
            val event = BubbleEvent<Any>(CellContract.Event.EVENT_ITEM_CLICKED)
            event.strArg0 = p.resId
            dispatch(event)
        }
        if (p.type == CellContract.Types.DX) {
            val dx = DinamicXComponent()
            assembleComponent(dx, DinamicXProps(p.tplId?.toIntOrNull(), p.data))
            dx.uiView?.let {
                mContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mDxComponent = dx
        }
    }

    /**
     * Shows new data for this resource.
     */
    fun update(data: JSONObject) {
        val p = props ?: return
        p.data = data
        mDxComponent?.componentWillReceiveProps(DinamicXProps(p.tplId?.toIntOrNull(), data))
    }

    override fun getUIView(): View {
        return mContainer
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }

    companion object {
        const val NAME = "component.key.base.cell"
    }
}
