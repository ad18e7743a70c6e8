package com.cyrarex.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.etao.R;

/**
 * Draws a row of circles centred on the top or bottom edge, so only half of each falls inside the
 * view.
 */
public class HalfCircles extends View {

	private int mColor = 0xfff0f0f0;
	private int mRadius = 10;
	private int mSpan = 10;
	private int mOffsetLeft = 0;
	private boolean mDrawTop = true;
	private Paint mPaint = new Paint();

	public HalfCircles(Context context) {
		this(context, null);
	}

	public HalfCircles(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);

		// attribute indices: 0 radius, 1 span, 2 offset left, 3 color, 4 draw top, 5 draw bottom
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HalfCircles, 0, 0);
		// Radius and span are required when attributes are given; a missing one throws.
		if (a != null) {
			if (a.hasValue(0)) {
				mRadius = (int) a.getDimension(0, mRadius);
			}
			else if (attrs != null) {
				throw new IllegalArgumentException("circle_radius is not set in your xml");
			}

			if (a.hasValue(1)) {
				mSpan = (int) a.getDimension(1, mSpan);
			}
			else if (attrs != null) {
				throw new IllegalArgumentException("circle_span is not set in your xml");
			}

			// Defaults to 1.5 × radius, for example radius 10 gives an offset of 15.
			if (a.hasValue(2)) {
				mOffsetLeft = (int) a.getDimension(2, mSpan);
			} else {
				mOffsetLeft = (int) (mRadius * 1.5);
			}

			if (a.hasValue(3)) {
				mColor = a.getColor(3, mColor);
				mPaint.setColor(mColor);
			}

			// An explicit draw-top value wins. Draw-bottom is consulted only when draw-top is
			// absent.
			if (a.hasValue(4)) {
				mDrawTop = a.getBoolean(4, mDrawTop);
			} else if (a.hasValue(5) && a.getBoolean(5, false)) {
				mDrawTop = false;
			}
			a.recycle();
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int radius = mRadius;
		int sp = mSpan;
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Centres step by one diameter plus the span. With offset 15, radius 10 and sp 10, they fall at
		// 15, 45, 75 and so on, while below the width.
		for (int x = mOffsetLeft; x < width; x += 2 * radius + sp) {
			if (mDrawTop) {
				canvas.drawCircle(x + 0, 0, radius, mPaint);
			} else {
				canvas.drawCircle(x + 0, height, radius, mPaint);
			}
		}
	}
}
