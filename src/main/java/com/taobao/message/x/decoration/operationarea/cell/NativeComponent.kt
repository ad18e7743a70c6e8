package com.taobao.message.x.decoration.operationarea.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.taobao.message.container.common.component.AbsComponent

/**
 * Shows a local view in a resource cell: the view given in the props, or a new instance of the
 * given view class, sized by the props' width and height.
 */
class NativeComponent : AbsComponent<NativeContract.Props>() {

    private var mView: View? = null

    override fun componentWillMount(props: NativeContract.Props?) {
        super.componentWillMount(props)
        val p = props ?: NativeContract.Props()
        mView = p.view ?: p.viewClazz?.getConstructor(Context::class.java)?.newInstance(runtimeContext.context)
                ?: View(runtimeContext.context)
        mView?.layoutParams = ViewGroup.LayoutParams(p.width, p.height)
    }

    override fun getUIView(): View? {
        return mView
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }

    companion object {
        const val NAME = "component.key.base.native"
    }
}
