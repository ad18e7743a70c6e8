/*
 * Draws a list of text entries onto this frame layout in onDraw, each with its own color, size and
 * position, all multiplied by ActivityTracker.scale. Callers hand over the list with setTextInfo,
 * which also requests a redraw.
 */
package com.taobao.etao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Vector;

import unnamed.ActivityTracker;
import unnamed.TextDrawInfo;

public class ETTextFrameLayout extends FrameLayout{
	private Vector key_List;
	private Paint paint;

	public ETTextFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ETTextFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ETTextFrameLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		// FrameLayout skips onDraw by default, and the texts are drawn there.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (key_List != null) {
			for (int i = 0; i < key_List.size(); i++) {
				// Each element must be a TextDrawInfo, or the cast throws; bounds.left is the x
				// origin and bounds.top is used as the text baseline.
				TextDrawInfo textDrawInfo = (TextDrawInfo) key_List.get(i);
				paint.setColor(textDrawInfo.color);
				paint.setTextSize(textDrawInfo.textSize * ActivityTracker.scale);
				canvas.drawText(textDrawInfo.text, textDrawInfo.bounds.left * ActivityTracker.scale, textDrawInfo.bounds.top * ActivityTracker.scale, paint);
			}			
		}
	}

	public void setTextInfo(Vector key_List) {
		// The vector is kept by reference, so later changes to it show on the next redraw;
		// invalidate schedules one now.
		this.key_List = key_List;
		invalidate();
	}
}
