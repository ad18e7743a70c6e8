/*
 * Custom view that draws a row of small dots as a count indicator. The first showCount dots use
 * color an and the remaining hideCount use b7. update replaces both counts and requests a redraw.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.taobao.etao.R
import com.taobao.message.uikit.util.DisplayUtil

class PointsView(context: Context) : View(context) {
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG);
    private var showCount = 0;
    private var hideCount = 0;
    /**
     * Never reassigned here, so the dots always stack vertically.
     */
    private var mOrientation = LinearLayout.VERTICAL;
    private val radius = DisplayUtil.dip2px(2f);
    /**
     * Center-to-center spacing of two diameters.
     */
    private val offset = radius * 4;

    init {
        mPaint.style = Paint.Style.FILL;
        // Overwritten for every dot in onDraw.
        mPaint.color = ContextCompat.getColor(context, R.color.b7);
    }

    fun update(showCount: Int, hideCount: Int) {
        this.showCount = showCount;
        this.hideCount = hideCount;
        invalidate();
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas);
        var cX: Float = paddingLeft.toFloat() + radius;
        var cY: Float = paddingTop.toFloat() + radius;
        // When both counts are zero, nothing is drawn.
        for (i in 0 until showCount + hideCount) {
            mPaint.color = if (i < showCount) ContextCompat.getColor(
                context,
                R.color.an
            ) else ContextCompat.getColor(context, R.color.b7);
            if (mOrientation == LinearLayout.VERTICAL) {
                // The step comes before drawing, so the first center already sits one offset in:
                // with a 4px radius, centers fall at paddingTop plus 20, 36, 52.
                cY += offset;
            } else {
                cX += offset;
            }
            canvas.drawCircle(cX, cY, radius.toFloat(), mPaint);
        }

    }
}
