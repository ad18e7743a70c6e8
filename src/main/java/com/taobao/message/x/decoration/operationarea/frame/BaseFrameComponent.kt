package com.taobao.message.x.decoration.operationarea.frame

import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.x.decoration.operationarea.model.ContainerVO

/**
 * A resource frame: a vertical root that its subclass fills from container data, and the child
 * components it assembled, by id. update takes the containers as a JSON array and hands them on
 * to updateImpl on the main thread ("reload" rebuilds, "update" refreshes the cells).
 */
abstract class BaseFrameComponent : AbsComponentGroup<FrameContract.Props>(), FrameContract.Interface {

    lateinit var mRoot: LinearLayout

    @JvmField
    val mComponents: MutableMap<String, IComponentized<*>> = LinkedHashMap()

    override fun componentWillMount(props: FrameContract.Props?) {
        super.componentWillMount(props)
        mRoot = LinearLayout(runtimeContext.context)
        mRoot.orientation = LinearLayout.VERTICAL
    }

    override fun getUIView(): View {
        return mRoot
    }

    override fun <T : Any?> assembleComponent(component: IComponentized<T>?, props: T) {
        super.assembleComponent(component, props)
        if (component != null) {
            mComponents[(component as? com.taobao.message.container.common.component.AbsComponent<*>)?.id ?: (component.name + "_" + mComponents.size)] = component
        }
    }

    override fun update(json: String, type: String) {
        val list: List<ContainerVO> = try {
            JSON.parseArray(json, ContainerVO::class.java) ?: emptyList()
        } catch (e: Exception) {
            MessageLog.e(TAG, "update parse error $e")
            return
        }
        UIHandler.post(Runnable { updateImpl(list, type) })
    }

    abstract fun updateImpl(list: List<ContainerVO>, type: String)

    override fun getVersion(): Int {
        return 0
    }

    companion object {
        const val TAG = "BaseFrameComponent"
    }
}
