/*
 * Builds a horizontally scrolling row of menu buttons from a list of fetched resource items, one
 * InputMenuItemView per item inside a single horizontal LinearLayout. bindData can be called again
 * to rebuild the row from scratch. Each item view's position in the list matches its index, so
 * getMenuItemView can look up views by index.
 */
package com.taobao.message.x.decoration.inputmenu

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem

import java.util.ArrayList

/**
 * 输入栏按钮栏
 */
class InputMenuBar(context: Context, private val renderPool: MessageViewRenderPool, private val menuItemListener: OnInputMenuItemListener?) : HorizontalScrollView(context) {
    /**
     * Kept in the same order as the items passed to the last bindData call.
     */
    private val menuItemViewList = ArrayList<InputMenuItemView>()

    fun bindData(menuItems: List<ResourceFetcherItem>) {
        setBackgroundColor(Color.TRANSPARENT)
        setHorizontalScrollBarEnabled(false)
        // Clears the old row and list first, so repeated binds replace the items instead of adding
        // to them.
        removeAllViews()
        menuItemViewList.clear()

        val linearLayout = LinearLayout(context).apply {
            setPadding(DisplayUtil.dip2px(context, 9f), DisplayUtil.dip2px(context, 9f), 0, DisplayUtil.dip2px(context, 2f))
            setBackgroundColor(Color.TRANSPARENT)
            orientation = LinearLayout.HORIZONTAL
        }

        menuItems.forEachIndexed { index, menuItem ->
            val menuItemView = InputMenuItemView(context, index, menuItem, renderPool, menuItemListener)
            linearLayout.addView(menuItemView)
            menuItemViewList.add(menuItemView)
            // Every item except the last gets a right margin, so 3 items get gaps after indexes 0
            // and 1 only.
            if (index != menuItems.size - 1) {
                // This cast works because addView gave the child the LinearLayout's default
                // params, which are margin params.
                val layoutParams = menuItemView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 5f), 0)
                menuItemView.layoutParams = layoutParams
            }
            // Exposure is reported for each item while the row is being built, not when it scrolls
            // into view.
            menuItemListener?.onExposure(index, menuItem)
        }

        addView(linearLayout)
    }

    /**
     * Throws if the index is outside the most recently bound list.
     */
    internal fun getMenuItemView(index: Int) = menuItemViewList[index]
}
