/*
 * Renders a row of input-menu items from the state's item list, and hides the root view when that
 * list is empty. createView returns an empty container. The first render that has items builds the
 * menu bar inside it, and every later render rebinds the items and may pop up one tip window. Item
 * clicks, item exposures and tip display are passed upward as bubble events that carry the item,
 * and for clicks and exposures also its index.
 */
package com.taobao.message.x.decoration.inputmenu

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.taobao.etao.R
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.message.x.decoration.kit.TipsWindow

class InputMenuView : BaseReactView<InputMenuState>(), OnInputMenuItemListener{

    companion object {

        const val INPUT_MENU_ITEM_CLICK_EVENT_NAME = "input_menu_item_click"//菜单内容点击
        const val INPUT_MENU_ITEM_SHOW_EVENT_NAME = "input_menu_item_show"//菜单内容展示
        const val TIP_SHOW_EVENT_NAME = "input_menu_tip_show"//tip展示

    }

    /**
     * 渲染池
     */
    private val renderPool = MessageViewRenderPool()
    /**
     * 是否已创建View
     */
    @Volatile
    private var inflated = false
    /**
     * 输入框菜单
     */
    private lateinit var inputMenuBar: InputMenuBar
    /**
     * context
     */
    private lateinit var context: Activity
    /**
     * container
     */
    private lateinit var container: RelativeLayout


    /**
     * Pre-renders six item views of the item layout into the pool before any render. The same pool
     * is handed to the menu bar in inflate.
     */
    init {
        renderPool.register(
            "InputMenuItemView_PreRender",
            MessageViewRenderType.NONE,
            R.layout.pj
        )
        renderPool.preRender(
            "InputMenuItemView_PreRender",
            MessageViewRenderType.NONE,
            6
        )
    }

    override fun render(parent: View?, state: InputMenuState) {
        // An empty item list hides the view and returns before inflate, so the bar is not built
        // until the first render that has items.
        if(CollectionUtil.isEmpty(state.resourceFetcherItems)){
            view.visibility = View.GONE
            return
        }
        // Guarded by the inflated flag, so calling it on every render adds the bar only once.
        inflate()
        view.visibility = View.VISIBLE
        inputMenuBar.bindData(state.resourceFetcherItems)
        // Runs on every render that has items, so each such render can show another tip window.
        showTips(state.resourceFetcherItems)
    }

    override fun createView(runtimeContext: RuntimeContext, viewGroup: ViewGroup?): View {
        // createView must run before render, because inflate and showTips read these lateinit
        // fields.
        this.context = runtimeContext.context
        container = RelativeLayout(runtimeContext.context)
        return container
    }


    /**
     * 弹出引导:扫描从上到下tips, 取第一个非空的
     */
    private fun showTips(resourceFetcherItems:List<ResourceFetcherItem>){
        // A tipIndex of -1 means no tip was found. The 5000 default applies unless the chosen item
        // sets tipShowTime.
        var tipIndex = -1
        var tip:String? = null
        var showTime:Long = 5000L
        //扫描从上到下tips, 取第一个非空的
        var index= 0
        for (item in resourceFetcherItems){
            // Only the first four items (index 0 to 3) are scanned. For example, if items 0 to 3
            // have no tip, a tip on item 4 is never shown. The loop stops at the first hit, so
            // index equals that item's position.
            if(index > 3){
                break
            }
            if(TextUtils.isEmpty(item.tip)){
                index++
                continue
            }
            tip = item.tip
            tipIndex = index
            if(item.tipShowTime!=null){
                showTime = item.tipShowTime!!.toLong()
            }
            break
        }
        if(tipIndex != -1 && !TextUtils.isEmpty(tip)){
            // The tip is anchored to the bar's item view at the same position as the item that
            // owns the tip.
            val anchorView = inputMenuBar.getMenuItemView(tipIndex)
            val tipsWindow = TipsWindow(context,anchorView, tip!!, showTime)
            tipsWindow.showTips{
                // Dispatched from the callback given to showTips, and carries the item that owns
                // the tip.
                val bubbleEvent = BubbleEvent.obtain(TIP_SHOW_EVENT_NAME,resourceFetcherItems[tipIndex])
                dispatch(bubbleEvent)
            }
        }
    }

    /**
     * 创建View
     */
    private fun inflate(){
        if(!inflated){
            // The flag is set before building, so a repeated call skips the whole block.
            inflated = true
            val layoutParams = container.layoutParams
            // Existing params are changed in place to full width and wrap height. Otherwise new
            // params are built to match the parent's layout type, with plain ViewGroup params as
            // the fallback.
            if(layoutParams!=null){
                container.layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                container.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            }else{
                val parent = container.parent
                var newLayoutParams:ViewGroup.LayoutParams? = null
                if(parent is LinearLayout){
                    newLayoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                }else if(parent is RelativeLayout){
                    newLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                }else if(parent is FrameLayout){
                    newLayoutParams = FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                }else{
                    newLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                container.layoutParams = newLayoutParams
            }
            container.setBackgroundColor(context.resources.getColor(R.color.m7))
            inputMenuBar = InputMenuBar(context,renderPool,this)
            container.addView(inputMenuBar)
        }
    }


    /**
     * 监听子View点击
     */
    override fun onClick(index:Int,item: ResourceFetcherItem) {
        val bubbleEvent = BubbleEvent.obtain(INPUT_MENU_ITEM_CLICK_EVENT_NAME, item)
        // intArg0 carries the item's position in the bar to whoever receives the event.
        bubbleEvent.intArg0 = index
        dispatch(bubbleEvent)
    }

    /**
     * 监听子View曝光
     */
    override fun onExposure(index:Int,item: ResourceFetcherItem) {
        val bubbleEvent = BubbleEvent.obtain(INPUT_MENU_ITEM_SHOW_EVENT_NAME, item)
        bubbleEvent.intArg0 = index
        dispatch(bubbleEvent)
    }
}
