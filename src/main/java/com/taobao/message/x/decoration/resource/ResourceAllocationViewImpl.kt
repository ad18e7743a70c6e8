/*
 * Shows a DinamicX-rendered resource block and updates it from ResourceAllocationState. createView
 * builds a DinamicXComponent, assembles it into the parent group of comp and returns that
 * component's view. render later hides the view at once, animates it away, or shows it and hands
 * the template id and data to the same component. Events raised by DinamicX are wrapped and
 * dispatched upward as bubble events. createView must run before render, because render reads the
 * lateinit dxComponent.
 */
package com.taobao.message.x.decoration.resource

import android.animation.Animator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.dinamicx.DinamicXLifecycle
import com.taobao.message.x.decoration.dinamicx.DinamicXProps
import com.taobao.message.x.decoration.dinamicx.RenderFailedType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.unit.center.model.TemplateItem

class ResourceAllocationViewImpl(_comp: ResourceAllocationComponent, conversation: Conversation) : BaseReactView<ResourceAllocationState>(), DinamicXLifecycle {

    companion object{
        const val DINAMICX_EVENT = "dinamicx_event"
        const val RESOURCE_ALLOCATION_SHOWN = "resource_allocation_shown"
    }

    /**
     * Set only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dxComponent: DinamicXComponent

    private val comp: ResourceAllocationComponent = _comp
    private val conversation = conversation

    @SuppressLint("WrongConstant")
    override fun createView(runtimeContext: RuntimeContext, parent: ViewGroup?): View {
        dxComponent = DinamicXComponent()
        // No template or data yet; this view is passed as the DinamicXLifecycle listener.
        val props = DinamicXProps(null, null, this)
        var r = comp!!.parent
        // The cast throws ClassCastException if comp's parent is not an AbsComponentGroup.
        var componentGroup = r as AbsComponentGroup<*>
        componentGroup!!.assembleComponent(dxComponent, props)
        val componentView = dxComponent.uiView!!
        return componentView
    }

    override fun onDinamicxEngineInit(engine: DinamicXEngine) {

    }

    override fun onDinamicXViewCreated(dxView: DXRootView, dxData: JSONObject?, layoutItem: TemplateItem) {
    }

    override fun onDinamicXRenderFailed(errorMsg: String, failedType: RenderFailedType) {
    }

    override fun onDinamicXEvent(event: DinamicXEvent) {
        // Every DinamicX event is forwarded unchanged under the DINAMICX_EVENT name.
        dispatch(BubbleEvent.obtain(DINAMICX_EVENT, event))
    }

    override fun render(p0: View?, state: ResourceAllocationState) {
        // INVISIBLE hides the view immediately and returns before props are passed, so the
        // DinamicX content keeps its old data.
        if (state!!.visible == ResourceAllocationState.INVISIBLE){
            view.visibility = View.GONE
            return
        }

        if (state!!.visible == ResourceAllocationState.INVISIBLE_WITH_ANIMATION){
            // The view shrinks and fades while moving down by its full height and right by half
            // its width minus 60dp; for example, a width of 1080px with 60dp = 180px gives
            // translationX 360.
            val x = view!!.measuredWidth/2-DisplayUtil.dip2px(60f)
            val y = view!!.measuredHeight.toFloat()
            view!!.animate()
                    .translationX(x.toFloat())
                    .translationY(y)
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .alpha(0.0f)
                    .setDuration(500)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // GONE is set only when the 500 ms animation ends; the other callbacks
                            // do nothing.
                            view.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    }).start()
            return
        }

        // A value outside the three codes skips this branch but still reaches the props update
        // below.
        if (state.visible == ResourceAllocationState.VISIBLE) {
            view.visibility = View.VISIBLE
            dispatch(BubbleEvent.obtain(RESOURCE_ALLOCATION_SHOWN))
        }
        // New template and data go to the component created in createView rather than a new one.
        val props = DinamicXProps(state.templateId, state.bizData)
        dxComponent.componentWillReceiveProps(props)

    }
}
