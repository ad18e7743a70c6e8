/*
 * After a delay, shows two popup windows above the anchor view, an arrow image and an inflated
 * bubble holding the tips text, both centered horizontally on the anchor. A second delayed task
 * closes both after tipsShowTime unless the bubble was already dismissed. The bubble's dismiss
 * listener and that task share the volatile tipIsDismiss flag. The optional callback runs only
 * after both popups are shown.
 */
package com.taobao.message.x.decoration.kit

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.taobao.etao.R
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uikit.util.DisplayUtil

public class TipsWindow constructor(
    @JvmField val context: Activity,
    @JvmField val attachView: View,
    @JvmField val tips: String,
    @JvmField val tipsShowTime: Long,
    private val tipsDelayShowTime: Long = 1000L
) {

    // Set once the tip window is dismissed, so the timed dismiss is skipped
    @Volatile
    @JvmField
    var tipIsDismiss: Boolean = false
    
    fun showTips(callback: (() -> Unit)?) {
        // tipsDelayShowTime defaults to 1000 ms, so nothing appears for a second after the call.
        UIHandler.postDelayed({
            if(!context.isFinishing){
                // Checks the anchor's own Activity as well, since it may differ from context; if
                // it is finishing, nothing is shown and the callback is skipped.
                if(attachView.context is Activity && (attachView.context as Activity).isFinishing){
                    return@postDelayed
                }
                //arrow
                val arrowView = ImageView(context).apply {
                    setImageDrawable(context.resources.getDrawable(R.drawable.a7_))
                }
                val tipArrowWindow = PopupWindow(arrowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    isOutsideTouchable = true
                    // A background drawable is set so that isOutsideTouchable can dismiss the
                    // popup on a tap outside it.
                    setBackgroundDrawable(ColorDrawable())
                    // Measures with no limits so measuredWidth and measuredHeight hold the
                    // content's natural size before the offsets are worked out.
                    contentView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    // With showAsDropDown the offsets are taken from the anchor's bottom-left
                    // corner. For an anchor of 200x100, an arrow of 20x20 and 5dp = 15px: x =
                    // (200-20)/2 = 90 and y = -100-20-15 = -135, so the arrow's bottom sits 15px
                    // above the anchor's top.
                    showAsDropDown(
                        attachView, (attachView.measuredWidth - arrowView.measuredWidth) / 2,
                        -attachView.measuredHeight - arrowView.measuredHeight - DisplayUtil.dip2px(context, 5f)
                    )
                }
                
                //popup
                val tipView = LayoutInflater.from(context).inflate(R.layout.pk, null, false)
                tipView.findViewById<TextView>(R.id.text)!!.text = tips
                val tipViewWindow = PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    isOutsideTouchable = true
                    setBackgroundDrawable(ColorDrawable())
                    contentView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    // The y offset also subtracts the bubble's height, which stacks the bubble
                    // directly on top of the arrow with the same horizontal centering.
                    showAsDropDown(
                        attachView,
                        (attachView.measuredWidth - tipView.measuredWidth) / 2,
                        -attachView.measuredHeight - arrowView.measuredHeight - tipView.measuredHeight - DisplayUtil.dip2px(context, 5f)
                    )
                }
                // Cleared on every show so that a dismissal from an earlier call does not block
                // this call's timed close.
                tipIsDismiss = false
                UIHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // Skips closing if the bubble was dismissed before tipsShowTime ran out or
                        // the Activity is finishing.
                        if(!tipIsDismiss && !context.isFinishing){
                            tipArrowWindow.dismiss()
                            tipViewWindow.dismiss()
                        }
                    }
                }, tipsShowTime)
                
                // Only the bubble window sets the flag; dismissing the arrow window leaves it
                // false.
                tipViewWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        tipIsDismiss = true
                    }
                })
                callback?.invoke()
            }
        }, tipsDelayShowTime)
    }
}
