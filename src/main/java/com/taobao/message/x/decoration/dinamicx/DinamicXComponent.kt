/*
 * Renders a unit-center template inside a FrameLayout, through a DinamicX engine this component
 * owns. Mounting builds the container and engine, tells the lifecycle, and renders; each later
 * props update renders again along the same path. render looks up the layout with getTemplateItem,
 * asks the engine for the template, reuses or recreates the root view, then binds the props' data.
 * Most failures after the template id is known are logged and reported with the caller's failure
 * type.
 */
package com.taobao.message.x.decoration.dinamicx

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXEngineConfig
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.message.container.common.component.AbsComponent
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.model.TemplateItem
import com.taobao.unit.center.templatesync.ITemplateSyncService

/**
 * Shows a DinamicX template of the unit center: the props name the template (templateId) and its
 * data. The template's layout comes from the template sync service; the view is made and
 * rendered by the engine and the lifecycle in the props hears of each step.
 */
class DinamicXComponent : AbsComponent<DinamicXProps>() {

    /**
     * Built at mount and returned by getUIView, so calling getUIView before componentWillMount
     * throws.
     */
    private lateinit var mContainer: FrameLayout
    private var mEngine: DinamicXEngine? = null
    private var mLifecycle: DinamicXLifecycle? = null
    /**
     * Root view of the last template created, kept across renders so that a data change does not
     * rebuild the view.
     */
    private var mRootView: DXRootView? = null

    override fun componentWillMount(props: DinamicXProps?) {
        super.componentWillMount(props)
        mContainer = FrameLayout(runtimeContext.context)
        mLifecycle = props?.dinamicXLifecycle
        val engine = DinamicXEngine(runtimeContext.context, DXEngineConfig.Builder(BIZ_TYPE).build())
        mEngine = engine
        mLifecycle?.onDinamicxEngineInit(engine)
        render(props, RenderFailedType.FAILED_WHEN_MOUNT)
    }

    override fun componentWillReceiveProps(props: DinamicXProps?) {
        super.componentWillReceiveProps(props)
        render(props, RenderFailedType.FAILED_WHEN_RECEIVE_PROPS)
    }

    private fun render(props: DinamicXProps?, failedType: RenderFailedType) {
        // Missing props or a missing templateId end the render silently, with no failure callback.
        val templateId = props?.templateId ?: return
        val templateItem = getTemplateItem(templateId)
        if (templateItem == null) {
            renderFailed("no template $templateId", failedType)
            return
        }
        val engine = mEngine ?: return
        val dxItem = TemplateItem.convertToDinamicItem(templateItem)
        val fetched = engine.fetchTemplate(dxItem)
        if (fetched == null) {
            // The template is not cached yet, so a download is queued and this render reports
            // failure. Nothing here renders again when the download ends; only a later render call
            // can show it.
            engine.downLoadTemplates(listOf(dxItem))
            renderFailed("template not ready $templateId", failedType)
            return
        }
        var rootView = mRootView
        // A new root is made only when there is none or the cached one shows another template
        // name. With the same name, the view is kept and only the data is rebound.
        if (rootView == null || rootView.dxTemplateItem?.name != fetched.name) {
            rootView = engine.createView(runtimeContext.context, fetched).result
            if (rootView == null) {
                renderFailed("createView failed $templateId", failedType)
                return
            }
            // Clearing first keeps the container at a single root view.
            mContainer.removeAllViews()
            mContainer.addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            mRootView = rootView
        }
        val result = engine.renderTemplate(runtimeContext.context, rootView, fetched, props.dinamicXData, 0, null)
        if (result.hasError() || result.result == null) {
            renderFailed("renderTemplate failed $templateId", failedType)
            return
        }
        // Reached only when rendering produced a result without error.
        mLifecycle?.onDinamicXViewCreated(rootView, props.dinamicXData, templateItem)
    }

    /**
     * The template's layout as the sync service holds it: name, version, url and height, under
     * "dynamicXData" or "layoutJson" (or at the top).
     */
    private fun getTemplateItem(templateId: Int): TemplateItem? {
        val service = DelayInitContainer.getInstance().get(ITemplateSyncService::class.java) ?: return null
        val data = service.getTemplateData(templateId) ?: return null
        return try {
            val json = JSON.parseObject(data) ?: return null
            // Lookup order is dynamicXData, then layoutJson, else the top-level object itself, so
            // {"name":"a","version":2} is read directly.
            val layout: JSONObject = json.getJSONObject("dynamicXData") ?: json.getJSONObject("layoutJson") ?: json
            val name = layout.getString("name") ?: return null
            TemplateItem(name, layout.getLongValue("version"), layout.getString("url"), layout.getInteger("height"))
        } catch (e: Exception) {
            MessageLog.e(TAG, "template data error $templateId $e")
            null
        }
    }

    private fun renderFailed(msg: String, failedType: RenderFailedType) {
        MessageLog.e(TAG, msg)
        mLifecycle?.onDinamicXRenderFailed(msg, failedType)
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
        const val NAME = "component.chat.base.dinamicx"
        const val TAG = "DinamicXComponent"
        const val BIZ_TYPE = "message"
    }
}
