/*
 * Shows sectioned images in a four-column grid inside a FrameLayout, overlays an empty-state view
 * when the state is "empty", and applies list change events to the adapter. createView must run
 * before render, onListChanged or scrollToBottom, since it sets the lateinit views. List changes
 * reach onListChanged through ViewGalleryListPropertyBridge on mMainScheduler. Adapter events and
 * scroll events go out through this view's dispatch.
 */
package com.taobao.message.chat.component.gallery

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taobao.etao.R
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedSpanSizeLookup
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.util.QuickHandlerScheduler
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.uikit.extend.component.TBErrorView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.taobao.uikit.feature.view.TRecyclerView

class ViewGallery(props: ContractGallery.Props) : BaseReactView<ContractGallery.State>(), IViewGallery {
    private lateinit var mRecyclerView: TRecyclerView
    private lateinit var mPictureAdapter: PictureAdapter
    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mView: FrameLayout
    @JvmField
    val mMainScheduler = QuickHandlerScheduler(Handler(Looper.getMainLooper()))
    private var mErrorView: TBErrorView? = null
    private var mImageDefaultResId = 0

    init {
        // A value of 0 in props means none was given, so the built-in default drawable is used
        // instead.
        mImageDefaultResId = if (props.imageDefaultRedId != 0) props.imageDefaultRedId else R.drawable.aliwx_default_image
    }

    override fun createView(openContext: RuntimeContext, parent: ViewGroup?): View? {
        mView = FrameLayout(openContext.context)
        mRecyclerView = TRecyclerView(openContext.context)
        mView.addView(mRecyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mGridLayoutManager = GridLayoutManager(openContext.context, SPAN_COUNT)
        mRecyclerView.layoutManager = mGridLayoutManager
        mPictureAdapter = PictureAdapter()
        mPictureAdapter?.setImageDefaultResId(mImageDefaultResId)
        // Adapter events are passed to this view's dispatch, so they travel up the same way as the
        // view's own events.
        mPictureAdapter?.setEventHandler(object : IEventHandler {
            override fun handleEvent(evt: BubbleEvent<*>?): Boolean {
                return this@ViewGallery.dispatch(evt)
            }
        })
        mGridLayoutManager.setSpanSizeLookup(SectionedSpanSizeLookup(mPictureAdapter, mGridLayoutManager))
        mRecyclerView.adapter = mPictureAdapter
        mRecyclerView.addItemDecoration(GridItemDecoration())
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set by onScrolled: true only when the last scroll had dy > 0. A dy of 0 or less
            // counts as not scrolling up.
            private var isScrollUp = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrollUp = if (dy <= 0) false else true
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and the last move was not up, the first child after the
                    // headers is checked. Example: with one header, if the child at index 1 has
                    // adapter position 1, the first data item is at the top, so a pull-down load
                    // is requested.
                    if (!isScrollUp && getFirstVisiblePosition() == mRecyclerView.headerViewsCount) {
                        dispatch(BubbleEvent<Any?>("event.message.gallery.pull.down.load"))
                    }
                    // Sent on every stop, whether or not a load was requested.
                    dispatch(BubbleEvent<Any?>("event.message.msgflow.listScrollIdle"))
                }
            }
        })
        return mView
    }

    fun getFirstVisiblePosition(): Int {
        // Skips the header children by index, so the result is the adapter position of the first
        // attached non-header child.
        val view = mRecyclerView.getChildAt(mRecyclerView.headerViewsCount)
        return mRecyclerView.getChildAdapterPosition(view)
    }

    override fun render(view: View, state: ContractGallery.State) {
        if ("empty" == state.state) {
            // The empty view is created once and added after the RecyclerView, so the FrameLayout
            // draws it on top. Later renders reuse it.
            if (mErrorView == null) {
                mErrorView = TBErrorView(view.context)
                mView.addView(mErrorView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                mErrorView?.setStatus(TBErrorView.Status.STATUS_EMPTY)
            }
            // The icon is hidden on every empty render, not only when the view is first created.
            val icon: TUrlImageView = mErrorView!!.findViewById(R.id.c38)!!
            icon.visibility = View.GONE
            mErrorView?.setStatus(TBErrorView.Status.STATUS_EMPTY)
            mErrorView?.setSubTitle(" ")
            mErrorView?.setTitle("暂无内容")
            mErrorView?.visibility = View.VISIBLE
        } else {
            // Non-empty states only hide the empty view and keep it for reuse.
            if (mErrorView != null) {
                mErrorView?.visibility = View.GONE
            }
        }
    }

    override fun getListPropertyBridge(): BaseReactView.ObservableBridge<MapChangedEvent<String, ListChangedEvent<*>>> {
        // Each call makes a new bridge that routes the list property stream into onListChanged.
        return ViewGalleryListPropertyBridge(this)
    }

    fun onListChanged(evt: ListChangedEvent<*>) {
        // Model indices are shifted past the header views. Example: from = 3 with one header
        // notifies adapter position 4.
        val offset = mRecyclerView.headerViewsCount
        // 0: 插入, 1: 移动, 2: 整体刷新, 3: 删除, 4: 整体替换
        when (evt.type) {
            0 -> mPictureAdapter?.notifyItemRangeInserted(evt.from + offset, evt.count)
            1 -> mPictureAdapter?.notifyItemMoved(evt.from + offset, evt.to + offset)
            2 -> mPictureAdapter?.notifyDataSetChanged()
            3 -> mPictureAdapter?.notifyItemRangeRemoved(evt.from + offset, evt.count)
            // Replace swaps the whole adapter list and then refreshes everything. The list is cast
            // without checking its element type.
            4 -> mPictureAdapter?.let {
                mPictureAdapter.setData(evt.list as MutableList<SectionItem<ImageItem>>)
                mPictureAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun scrollToBottom() {
        // Targets the last position, totalCount - 1, through the grid layout manager.
        mRecyclerView?.let { scrollToPositionWithOffset(it.totalCount - 1, -2000) }
    }

    private fun scrollToPositionWithOffset(postion: Int, offset: Int) {
        mGridLayoutManager.scrollToPositionWithOffset(postion, offset)
    }

    /**
     * Gives the outer edges a full PADDING_PX. Inner neighbours each give half, so the gap between
     * two cells also adds up to PADDING_PX, and each cell has half above and below.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            // The column comes from the layout position modulo SPAN_COUNT. Example: position 6
            // gives column 2, which falls to the else branch and gets half padding on every side.
            val column = layoutParams.getViewLayoutPosition() % SPAN_COUNT
            when (column) {
                0 -> { // 第一列左侧留完整间距
                    outRect.left = PADDING_PX
                    outRect.right = PADDING_PX / 2
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
                (SPAN_COUNT - 1) -> { // 最后一列右侧留完整间距
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
                else -> {
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX / 2
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
            }
        }
    }

    companion object {
        /**
         * Number of grid columns, shared by the layout manager and the decoration.
         */
        private const val SPAN_COUNT = 4
        @JvmField
        val PADDING_PX = DisplayUtil.dip2px(2f)
    }
}
