/*
 * A RelativeLayout that paints a WXBubble shape, a rounded rectangle with an optional arrow,
 * behind its children. The constructor reads sizes and colours from styled attributes; every
 * onLayout rebuilds the WXBubble for the view's full bounds, and dispatchDraw paints it before the
 * children. Setters return this for chaining. The colour and corner setters call requestLayout,
 * which triggers the rebuild, while the arrow and stroke setters only call the empty padding
 * hooks, so their values apply at the next layout pass. Non-zero per-corner radii take precedence
 * over the single corner radius.
 */
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.taobao.etao.R;

public class WXBubbleLayout extends RelativeLayout {

	public static float DEFAULT_STROKE_WIDTH = -1F;

	private float mArrowWidth;
	private float mArrowHeight;
	private float mCornersRadius;
	private float mTopLeftRadius;
	private float mTopRightRadius ;
	private float mBottomLeftRadius;
	private float mBottomRightRadius ;
	/**
	 * Offset of the arrow along its edge; for the centred directions, each layout overwrites it
	 * with a value computed from the current size.
	 */
	private float mArrowPosition;
	private int mBubbleColor;
	private float mStrokeWidth;
	private int mStrokeColor;
	private WXBubbleArrowDirection mWXBubbleArrowDirection;
	private WXBubble mWXBubble;
	private boolean hasArrow;

	public WXBubbleLayout(Context context) {
		this(context, null);
	}

	public WXBubbleLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public WXBubbleLayout(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		
		mTopLeftRadius = 0.f ;
		mTopRightRadius = 0.f ;
		mBottomLeftRadius = 0.f ;
		mBottomRightRadius = 0.f ;
		
		if (Build.VERSION.SDK_INT < 16) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		// attribute order: arrow direction, arrow height, arrow position, arrow width, bottom-left radius,
		// bottom-right radius, bubble color, corners radius, stroke color, stroke width, top-left radius, top-right radius
		TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
				new int[]{R.attr.aai, R.attr.aaj, R.attr.aak, R.attr.aal, R.attr.aam, R.attr.aan, R.attr.aao,
				R.attr.aap, R.attr.aaq, R.attr.aar, R.attr.aas, R.attr.aat});

		// Each index refers to the order of the attribute array above. convertDpToPixel(0f, ...)
		// is always 0, so every dimension defaults to zero.
		mArrowWidth = typedArray.getDimension(3, convertDpToPixel(0f, context));
		mArrowHeight = typedArray.getDimension(1,
				convertDpToPixel(0f, context));
		mCornersRadius = typedArray.getDimension(7, 0f);
		mTopLeftRadius = typedArray.getDimension(10, 0f);
		mTopRightRadius = typedArray.getDimension(11, 0f);
		mBottomLeftRadius = typedArray.getDimension(4, 0f);
		mBottomRightRadius = typedArray.getDimension(5, 0f);
		mArrowPosition = typedArray.getDimension(2,
				convertDpToPixel(0f, context));
		mBubbleColor = typedArray.getColor(6, 0);
		mStrokeWidth = typedArray.getDimension(9, 0f);
		mStrokeColor = typedArray.getColor(8, 0);
		// Falls back to LEFT when the direction attribute is absent.
		mWXBubbleArrowDirection = WXBubbleArrowDirection.fromInt(typedArray.getInt(0,
				WXBubbleArrowDirection.LEFT.getValue()));
		hasArrow = true;

		// Recycled only after all values have been read, because the TypedArray cannot be used
		// afterwards.
		typedArray.recycle();

		initPadding();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The rectangle is given in the view's own coordinates, starting at 0,0, so the bubble
		// fills the whole view at its laid-out size.
		initDrawable(0, getWidth(), 0, getHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Nothing is drawn before the first layout, because the bubble is only created in
		// onLayout.
		if (mWXBubble != null) {
			mWXBubble.draw(canvas);
		}

		// The bubble is painted before super draws the children, so the children appear on top of
		// it.
		super.dispatchDraw(canvas);
	}

	private void initDrawable(int rectLeft, int rectRight, int rectTop, int rectBottom) {

		if (rectRight >= rectLeft && rectBottom >= rectTop) {
			RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
			
			// centered arrows derive their position from the current size
			switch (mWXBubbleArrowDirection) {
			case LEFT_CENTER:
			case RIGHT_CENTER:
				// The halving uses integer division before the float subtraction. For example, a
				// height of 101 and an arrow height of 20 give 50 - 10 = 40.
				mArrowPosition = (rectBottom - rectTop) / 2 - mArrowHeight / 2;
				break;
			case TOP_CENTER:
			case BOTTOM_CENTER:
				mArrowPosition = (rectRight - rectLeft) / 2 - mArrowWidth / 2;
				break;
			default:
				break;
			}
			
			// If the four corner radii add up to more than zero, the per-corner constructor is
			// used; otherwise the single mCornersRadius rounds every corner.
			if (mTopLeftRadius + mTopRightRadius + mBottomLeftRadius + mBottomRightRadius>0) {
				mWXBubble = new WXBubble(rect, mArrowWidth, mTopLeftRadius,mTopRightRadius,mBottomLeftRadius,mBottomRightRadius,mArrowHeight, mArrowPosition, mStrokeWidth,
						mStrokeColor, mBubbleColor, mWXBubbleArrowDirection);	
			} else {				
				mWXBubble = new WXBubble(rect, mArrowWidth, mCornersRadius,mArrowHeight, mArrowPosition, mStrokeWidth,
						mStrokeColor, mBubbleColor, mWXBubbleArrowDirection);				
			}
		}
	}

	private void initPadding() {

	}

	private void resetPadding() {

	}

	static float convertDpToPixel(float dpi, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is integer division, so the factor is truncated. For example, 240 dpi
		// gives 1 and 480 dpi gives 3, so 10 dp becomes 10 px and 30 px.
		float px = dpi * (metrics.densityDpi / 160);
		return px;
	}

	/**
	 * Does not request a layout; the new direction is used when the bubble is next rebuilt in
	 * onLayout.
	 */
	public WXBubbleLayout setArrowDirection(WXBubbleArrowDirection pWxBubbleArrowDirection) {
		this.resetPadding();
		mWXBubbleArrowDirection = pWxBubbleArrowDirection;
		this.initPadding();
		return this;
	}

	public WXBubbleLayout setArrowWidth(float pArrowWidth) {
		this.resetPadding();
		mArrowWidth = pArrowWidth;
		this.initPadding();
		return this;
	}

	/**
	 * requestLayout leads to onLayout, which rebuilds the bubble with the new radius.
	 */
	public WXBubbleLayout setCornersRadius(float pCornersRadius) {
		mCornersRadius = pCornersRadius;
		requestLayout();
		return this;
	}
	
	public WXBubbleLayout setCornersRadius(float pTopLeftRadius, float pTopRightRadius,float pBottomLeftRadius,float pBottomRightRadius) {
		
		mTopLeftRadius = pTopLeftRadius ;
		mTopRightRadius = pTopRightRadius ;
		mBottomLeftRadius = pBottomLeftRadius ;
		mBottomRightRadius = pBottomRightRadius ;
		
		requestLayout();
		return this;
	}

	public WXBubbleLayout setArrowHeight(float pArrowHeight) {
		this.resetPadding();
		mArrowHeight = pArrowHeight;
		this.initPadding();
		return this;
	}

	public WXBubbleLayout setArrowPosition(float pArrowPosition) {
		this.resetPadding();
		mArrowPosition = pArrowPosition;
		this.initPadding();
		return this;
	}

	public WXBubbleLayout setBubbleColor(int pBubbleColor) {
		mBubbleColor = pBubbleColor;
		requestLayout();
		return this;
	}

	public WXBubbleLayout setStrokeWidth(float pStrokeWidth) {
		this.resetPadding();
		mStrokeWidth = pStrokeWidth;
		this.initPadding();
		return this;
	}

	public WXBubbleLayout setStrokeColor(int pStrokeColor) {
		mStrokeColor = pStrokeColor;
		requestLayout();
		return this;
	}

	public WXBubbleArrowDirection getArrowDirection() {
		return mWXBubbleArrowDirection;
	}

	public float getArrowWidth() {
		return mArrowWidth;
	}

	public float getCornersRadius() {
		return mCornersRadius;
	}

	public float getArrowHeight() {
		return mArrowHeight;
	}

	public float getArrowPosition() {
		return mArrowPosition;
	}

	public int getBubbleColor() {
		return mBubbleColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public boolean isHasArrow() {
		return hasArrow;
	}

	/**
	 * Passing false zeroes the arrow's position, height and width; passing true later does not
	 * restore the earlier values.
	 */
	public void setHasArrow(boolean hasArrow) {
		this.hasArrow = hasArrow;
		if(!hasArrow) {
			setArrowPosition(0);
			setArrowHeight(0);
			setArrowWidth(0);
		}
	}

}
