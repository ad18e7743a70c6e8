/*
 * Builds a vertically stacked, centered label whose thin underline shows only while selected. The
 * text view is added at once, and the underline is attached later by a posted runnable. select and
 * unSelect switch the text between the two given colors and toggle the underline.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.taobao.message.uikit.util.DisplayUtil

class BottomLineText(context: Context, val text: String, val selectColor: Int, val unSelectColor: Int) : LinearLayout(context) {

    val tv: TextView = TextView(context)
    val line: View = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // INVISIBLE rather than GONE keeps the underline's height and margin reserved, so
        // selecting does not shift the layout.
        line.visibility = View.INVISIBLE
        line.setBackgroundColor(selectColor)
        tv.textSize = 15f
        tv.text = text
        tv.gravity = Gravity.CENTER

        // Add the underline once the text is laid out, so it matches the text width
        tv.post(object : Runnable {
            override fun run() {
                val lp = LayoutParams(tv.width, DisplayUtil.dip2px(1f))
                lp.topMargin = DisplayUtil.dip2px(2f)
                addView(line, lp)
            }
        })

        // This runs before the posted runnable, so the text becomes the first child and the
        // underline is placed below it.
        addView(tv, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    fun select() {
        tv.setTextColor(selectColor)
        line.visibility = View.VISIBLE
    }

    fun unSelect() {
        tv.setTextColor(unSelectColor)
        line.visibility = View.INVISIBLE
    }
}
