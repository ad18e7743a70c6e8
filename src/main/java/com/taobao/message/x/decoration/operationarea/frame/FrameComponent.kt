/*
 * Builds a tabbed resource container. A "reload" replaces the root's children with an optional tab
 * row, shown only for two or more containers, above a gesture frame holding a ViewPager and a side
 * points indicator. An "update" pushes new business data into child cell components matched by
 * resource id. Tab clicks and page swipes both go through switchTab, which keeps tab selection,
 * pager page and the tab-click event in step.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.operationarea.cell.CellComponent
import com.taobao.message.x.decoration.operationarea.model.ContainerVO
import com.taobao.message.x.decoration.operationarea.model.ResourceVO

@ExportComponent(name = FrameComponent.NAME, preload = true)
class FrameComponent : BaseFrameComponent(), FrameContract.Interface {

    /**
     * Horizontal tab row; it stays null when there is only one container, and then switchTab does
     * nothing.
     */
    @JvmField
    var mTabLinearView:LinearLayout?=null

    @JvmField
    var mVP: ViewPager? = null
    @JvmField
    var mData: List<ContainerVO> = mutableListOf()


    @JvmField
    var mPoints: PointsView? = null

    private var mGestureFrame: GestureFrameLayout?=null

    override fun componentWillMount(props: FrameContract.Props?) {
        super.componentWillMount(props)
        mRoot?.layoutParams = FrameLayout.LayoutParams(-1, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun updateImpl(list: List<ContainerVO>, type: String) {
        // A type other than "reload" or "update" is ignored.
        if ("reload" == type) {
            mData = list
            if(!CollectionUtil.isEmpty(mData)){
                // Old tabs and pager are dropped first, so repeated reloads do not stack views.
                mRoot.removeAllViews()
                mTabLinearView = null

                mVP = ViewPager(runtimeContext.context)
                var adapter = FramePagerAdapter(this)
                adapter.setData(mData)
                mVP?.adapter = adapter
                mVP?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Swipes also reach switchTab here; the pager already shows index by then, so
                    // switchTab goes straight to dispatching the tab-click event.
                    override fun onPageSelected(index: Int) {
                        switchTab(index)
                    }

                })

                var selectedIndex = 0
                // With a single container no tab row is built, selectedIndex stays 0 and only the
                // pager is shown.
                if(mData.size>1){
                    //包含多个容器

                    //先把横向的tabView 添加上去
                    mTabLinearView = LinearLayout(runtimeContext.context)
                    mData.forEachIndexed { index, vo ->
                        var tab = BottomLineText(runtimeContext.context, vo.title, 0xffFF0000.toInt(), 0xff000000.toInt())
                        // If no container has focusOn, selectedIndex stays 0.
                        if(vo.focusOn){
                            selectedIndex = index
                            tab.select()
                        }else{
                            tab.unSelect()
                        }
                        tab.setOnClickListener(object:View.OnClickListener{
                            override fun onClick(v: View?) {
                                // The tab's index is found by identity among the row's children,
                                // which matches its index in mData because tabs are added in data
                                // order.
                                for (i in 0 until mTabLinearView!!.childCount) {
                                    if(mTabLinearView?.getChildAt(i) == v){
                                        switchTab(i)
                                    }
                                }
                            }
                        })
                        mTabLinearView?.addView(tab)
                        // addView has already given the tab LinearLayout params, so a weight of 1
                        // spreads the tabs evenly across the row.
                        if(tab.layoutParams is LinearLayout.LayoutParams){
                            (tab.layoutParams as LinearLayout.LayoutParams).weight  = 1f
                            tab.layoutParams.height = DisplayUtil.dip2px(40f)
                        }
                    }
                    (mTabLinearView?.getChildAt(selectedIndex) as? BottomLineText)?.select()
                }

                mGestureFrame = GestureFrameLayout(runtimeContext.context)
                mGestureFrame?.setOnGestureInvokeListener {
                    var stubContainerScroll = BubbleEvent<Any>(FrameContract.Event.EVENT_TAB_CONTAINER_SCROLLED)
                    stubContainerScroll.data  = mutableMapOf()
                    try {
                        // If the current page has no entry in mData, the exception is logged and
                        // the event is still dispatched, without subContainerId.
                        stubContainerScroll.data["subContainerId"] = mData[mVP!!.currentItem].containerCode
                    } catch (e: Exception) {
                        MessageLog.e("AbsComponent", Log.getStackTraceString(e));
                    }
                    stubContainerScroll.data["direction"] = it
                    dispatch(stubContainerScroll)
                }

                mPoints = PointsView(runtimeContext.context)
                val layoutParams = FrameLayout.LayoutParams(DisplayUtil.dip2px(5f), -2)
                layoutParams.gravity =  Gravity.RIGHT.or(Gravity.CENTER_VERTICAL)
                layoutParams.rightMargin = DisplayUtil.dip2px(2f)
                layoutParams.topMargin = DisplayUtil.dip2px(15f)
                mGestureFrame?.addView(mPoints,layoutParams)

                mGestureFrame?.addView(mVP,LinearLayout.LayoutParams(-1,-1))
                if(mTabLinearView!=null){
                    mRoot.addView(mTabLinearView!!,LinearLayout.LayoutParams(-1,DisplayUtil.dip2px(40f)))
                }
                mRoot.addView(mGestureFrame,LinearLayout.LayoutParams(-1,-1))

                // The page is set last, after the pager is attached, so a focused container other
                // than the first is the one shown.
                mVP?.currentItem = selectedIndex
            }else{
                // An empty list leaves nothing to show, so the root is cleared and detached from
                // its parent.
                mRoot.removeAllViews()
                if(mRoot.parent is ViewGroup){
                    (mRoot.parent as ViewGroup).removeView(mRoot)
                }
            }
        } else if ("update" == type) {
            //此处刷新一下所有cell
            for (entry in mComponents) {
                // Only cell components are refreshed; each is matched by its resId across all
                // containers and updated only when the found resource has bizData.
                if (entry.value is CellComponent) {
                    val component:CellComponent = entry.value as CellComponent

                    val vo = findResourceVO(component.props.resId, list)
                    if(vo!=null){
                        vo.bizData?.let { component.update(it) }
                    }
                }
            }
        }
    }

    /**
     * Scans every container's resource list in order; the first resource whose id equals resId
     * wins, and a null resId matches a resource with a null id.
     */
    private fun findResourceVO(resId:String?, data: List<ContainerVO>):ResourceVO?{
        data.forEach { containerVO ->
            containerVO.resourceList?.forEach {
                if(it.resourceId == resId){
                    return it
                }
            }
        }
        return null
    }

    /**
     * Example: tab 2 is clicked while the pager shows 0. The tabs are reselected, the pager moves
     * to 2 and the call returns. onPageSelected then calls switchTab(2) again, finds currentItem
     * is 2 and dispatches EVENT_TAB_CLICK with mData[2].containerCode, so the event goes out once,
     * after the page change.
     */
    fun switchTab(position:Int){

        mTabLinearView?.let {
            var tab = it.getChildAt(position)
            var vo = mData[position]
            for (i in 0 until it.childCount) {
                var v = it.getChildAt(i)
                if (v is BottomLineText) {
                    v.unSelect()
                }
            }
            if(tab is BottomLineText){
                tab.select()
            }
            if (mVP != null && mVP!!.currentItem != position) {
                mVP?.setCurrentItem(position, true)
                return@let
            }
            var stubTabClick = BubbleEvent<Any>(FrameContract.Event.EVENT_TAB_CLICK)
            stubTabClick.data = mutableMapOf()
            stubTabClick.data["subContainerId"] = vo.containerCode
            dispatch(stubTabClick)
        }
    }

    fun showSideTips(subContainerId: String, visible: Boolean, extendStatus: String, extendHeight: Int, showCount: Int, allCount: Int) {
        // The view change is posted to UIHandler instead of running on the caller's thread.
        UIHandler.post(Runnable {
            mPoints?.let {
                it.visibility = if (visible){
                    // The indicator gets the shown count and the rest; showCount 3 of allCount 8
                    // gives update(3, 5).
                    it.update(showCount, allCount - showCount);
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        })
    }
    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME = "component.mpm.resourceContainer"
    }
}
