/*
 * Creates one menu button in its constructor. It reuses a view from the render pool when one is
 * available and inflates the layout otherwise. It fills in the text and optional icon, then sends
 * clicks to the listener together with the button's index and item.
 */
package com.taobao.message.x.decoration.inputmenu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.taobao.etao.R
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.uikit.extend.feature.view.TUrlImageView

/**
 * 输入栏按钮
 */
class InputMenuItemView(context: Context, index: Int, resourceFetcherItem: ResourceFetcherItem,
                        renderPool: MessageViewRenderPool, menuItemListener: OnInputMenuItemListener?
): FrameLayout(context) {
    init {
        // A null result means the pool has no ready view under this name.
        val renderView = renderPool.acquire(PRE_RENDER_NAME, MessageViewRenderType.NONE)

        val view = if (renderView == null) {
            // With attachToRoot true, inflate returns this FrameLayout, so the lookups below
            // search this view.
            LayoutInflater.from(context).inflate(R.layout.pj, this, true)
        } else {
            addView(renderView)
            renderView
        }
        // Both IDs must exist in the view, or these lookups throw.
        val textView = view.findViewById<View>(R.id.text) as TextView
        val imageView = view.findViewById<View>(R.id.afd) as TUrlImageView
        textView.text = resourceFetcherItem.getContent()
        // The icon is made visible only when a URL is present. Otherwise its visibility stays as
        // the view already had it.
        if (!TextUtils.isEmpty(resourceFetcherItem.iconUrl)) {
            imageView.visibility = View.VISIBLE
            imageView.setImageUrl(resourceFetcherItem.iconUrl)
        }

        if (menuItemListener != null) {
            // The listener goes on the inner view, which is this FrameLayout or the pooled view.
            // The index and item are kept for the callback.
            view.setOnClickListener {
                menuItemListener.onClick(index, resourceFetcherItem)
            }
        }
    }

    companion object {
        const val PRE_RENDER_NAME = "InputMenuItemView_PreRender"
    }
}
