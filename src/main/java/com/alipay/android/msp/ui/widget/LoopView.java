/*
 * A custom view that draws a three-dot looping animation. initView, which each constructor calls,
 * builds two paints and an offscreen 40x8 dp bitmap. onDraw repaints the three circles into that
 * bitmap at most once every 200 ms, giving the dot at currentIndex the lighter paint. It then
 * copies the bitmap to the screen and calls invalidate, so the view keeps redrawing until dispose
 * sets the flag.
 */
package com.alipay.android.msp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class LoopView extends View {
	
	private Paint greenPaint;
	private Paint grayPaint;
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private boolean disposed = false;
	private int radius;
	private int currentIndex = 0;
	private long lastFrameTime = -1;
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		
		if (disposed) {
			return;
		}
		
		// Throttles the dot advance to one step per 200 ms; lastFrameTime starts at -1, so the
		// very first onDraw always paints.
		if (System.currentTimeMillis() - lastFrameTime >= 200) {
			lastFrameTime = System.currentTimeMillis();
		
			int heightOfCircle = toPixel(getContext(), 4);
			
			// Centres sit at 4, 20 and 36 dp, 4 dp down, with a 4 dp radius, so the dots span
			// exactly 0 to 40 dp by 0 to 8 dp, matching the bitmap.
			canvas.drawCircle(toPixel(getContext(), 4), heightOfCircle, radius, pickPaint(0));
			canvas.drawCircle(toPixel(getContext(), 20), heightOfCircle, radius, pickPaint(1));
			canvas.drawCircle(toPixel(getContext(), 36), heightOfCircle, radius, pickPaint(2));
			
			//改善绘圆圈的锯齿情况
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			
			// Cycles the highlighted dot 0, 1, 2, 0 and so on.
			currentIndex = (currentIndex + 1) % 3;
			
		}
		
		c.drawBitmap(bitmap, 0, 0, new Paint());
		
		// Schedules the next frame at once; only the disposed early return above ends this loop.
		invalidate();
	}
	
	public static int toPixel(Context context, float dip) {
		// Truncates toward zero; at density 2.0, 4 dp gives 8 px, and at 1.5, 4 dp gives 6 px. A
		// null context falls back to system resources.
		return (int) (dip * (context != null ? context.getResources() : Resources.getSystem())
			.getDisplayMetrics().density);
	}
	
	private Paint pickPaint(int index) {
		if (currentIndex == index) {
			return greenPaint;
		} else {
			return grayPaint;
		}
	}
	
	private void initView(Context c) {
		greenPaint = new Paint();
		greenPaint.setColor(0xffeeeeee);

		grayPaint = new Paint();
		grayPaint.setColor(0xff888888);

		radius = toPixel(getContext(), 4);
		
		canvas = new Canvas();
		bitmap = Bitmap.createBitmap(toPixel(c, 40), toPixel(c, 8), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
	}
	
	/**
	 * Once set, onDraw returns before drawing the bitmap or calling invalidate, so the animation
	 * stops and no new frame is requested.
	 */
	public void dispose() {
		disposed = true;
	}
	
	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoopView(Context context) {
		super(context);
		initView(context);
	}
}
