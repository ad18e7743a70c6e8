/*
 * Frame layout that watches touches on their way to its children and reports a click, an upward
 * drag or a downward drag through a single listener, without taking the touch itself.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class GestureFrameLayout(context: Context) : FrameLayout(context) {
    //上下拖拽事件
    private var dY = 0F;
    private var gestureListener:((type:String) -> Unit)? = null;

    companion object{
        const val TYPE_CLICK = "click";//点击
        const val TYPE_UP = "up";//向上拖拽
        const val TYPE_DOWN = "down";//向下拖拽
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                dY = ev.rawY;
            }
            MotionEvent.ACTION_UP -> {
                // Raw screen pixels: down at 300 and up at 240 gives -60, which is past 50, so
                // TYPE_UP; any move from 15 to 50 reports nothing.
                val distance = ev.rawY - dY;
                if (Math.abs(distance) > 50) {
                    gestureListener?.invoke(if (distance < 0) TYPE_UP else TYPE_DOWN);
                } else if (Math.abs(distance) < 15) {
                    gestureListener?.invoke(TYPE_CLICK);
                }
            }
        }
        // Returning the default result keeps children receiving the touch; this method only
        // observes.
        return super.onInterceptTouchEvent(ev);
    }

    fun setOnGestureInvokeListener(listener: (type:String) -> Unit) {
        gestureListener = listener;
    }

}
