/*
 * Provides the shared frame for a family of settings rows. init reads screen density and width and
 * builds a right arrow and an error toast; this class measures, lays out and draws both itself and
 * never adds them as children. Subclasses add their own children and supply getWishedHeight, which
 * onMeasure resolves into the row height, and childLayout, which onLayout calls before pinning the
 * toast to the bottom and the arrow to the right. dispatchDraw paints the children first, then an
 * optional solid or tiled dotted divider along the bottom, then the toast and the arrow. The
 * divider settings and the toast visibility are fields that are only read at draw time.
 */
package com.taobao.tao.sku.widget.richsettingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

@Deprecated
public abstract class RichSettingsView extends ViewGroup {
	/**
	 * When set, each method that checks it forwards here with a signature string and boxed
	 * arguments; ipc$super lets that code reach the ViewGroup versions of onMeasure and
	 * dispatchDraw.
	 */
	public static transient volatile IpChange $ipChange;
	public final static int RICHTEXT = 1;
	public final static int CLASSICTEXT = 2;
	public final static int SLIDEVIEW = 3;
	public final static int CHECKBUTTON = 4;
	public final static int EDITTEXT = 5;
	public final static int AREATITLE = 6;
	public final static int SELECTVIEW = 7;
	public final static int RADIOBOX = 8;
	public final static int CHECKBOX = 9;
	public final static int SOLID = 1;
	public final static int DOTTED = 2;
	/**
	 * These three fields are filled by init inside the super constructor, before any subclass
	 * constructor body runs.
	 */
	public float mScreenDensity;
	public int mScreenWidth;
	public int mHorizontalPadding;
	private int mAttr_titleDrawableRight;
	private String mAttr_title;
	private String mAttr_content;
	private int mAttr_type = -1;
	/**
	 * Holds the last value from getWishedHeight; onMeasure stores it and getDefaultHeight returns
	 * it, and it stays 0 until the first measure.
	 */
	private int mHeight;
	private View arrow_expend_right;
	private TextView errToast;
	/**
	 * Only the RGB bytes are used when drawing; Color.rgb adds full alpha.
	 */
	private int dividerColor = 0xE5E5E5;
	public final static int DIVIDER_COLOR = 0xE5E5E5;
	private boolean showDividerFlag = true;
	private int dividerType = SOLID;
	public final static int HORIZONTAL_PADING_RAW = 8;



	public RichSettingsView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);

	}

	public RichSettingsView(Context context) {
		super(context);
		init(context,null);

	}

	public RichSettingsView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context,attrs);

	}
	private void init(Context context,AttributeSet attrs){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;)V", new Object[]{ this, context, attrs });
		}else{
			this.setBackgroundResource(2131232880);
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();  
	        mScreenDensity = dm.density;  
	        mScreenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
	        // The result is truncated to int, e.g. 8 * 2.75 = 22px.
	        mHorizontalPadding = (int) (HORIZONTAL_PADING_RAW *  mScreenDensity);

			arrow_expend_right = new ImageView(context);

			// 8x12 dp; measureChild in onMeasure reads these params to size the arrow.
			LayoutParams arrow_to_right_layoutparamsLayoutParams = new LayoutParams((int) (8 * mScreenDensity),(int) (12 * mScreenDensity));

			arrow_expend_right.setLayoutParams(arrow_to_right_layoutparamsLayoutParams);
			arrow_expend_right.setBackgroundResource(2131232160);
			arrow_expend_right.bringToFront();

			errToast = new TextView(context);
			errToast.setGravity(Gravity.CENTER);
			errToast.setTextColor(getResources().getColor(2131100377));
			errToast.setBackgroundResource(2131100309);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			errToast.setLayoutParams(lp);
			errToast.setVisibility(GONE);
		}
	}



	public abstract void childLayout(int l,int t,int r,int b);

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{ this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) });
		}else{
			// Sets the measured width from the width spec; the height is replaced below.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int h;
			// The arrow and the toast are not children, so the loop below would not measure them.
			measureChild(arrow_expend_right,widthMeasureSpec,heightMeasureSpec);
			measureChild(errToast, widthMeasureSpec, heightMeasureSpec);
			mHeight = getWishedHeight();
			for(int i = 0;i < getChildCount();i++){
				measureChild(getChildAt(i),widthMeasureSpec,heightMeasureSpec);
			}
			// resolveSize keeps the wished height unless the spec limits it: EXACTLY uses the spec
			// size and AT_MOST caps it, e.g. a wished 144 under AT_MOST 100 gives 100.
			h = resolveSize(mHeight, heightMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(),h);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{ this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b) });
		}else{
			// Children and the toast are repositioned on every layout pass, so new child params take
			// effect even when the bounds stay the same. The toast sits at the bottom across the
			// full width.
			childLayout(l,t,r,b);
			errToast.layout(0,(b - t) - errToast.getMeasuredHeight(),getMeasuredWidth(),b - t);
			// The horizontal position comes from mScreenWidth: at 1080px and density 3 the arrow
			// spans 1032 to 1056. Vertically it is centred in getWishedHeight, e.g. (144-36)/2 =
			// 54.
			arrow_expend_right.layout(mScreenWidth - mHorizontalPadding - arrow_expend_right.getMeasuredWidth(),
					(getWishedHeight() - arrow_expend_right.getMeasuredHeight())/2,
					mScreenWidth - mHorizontalPadding ,
					(getWishedHeight() - arrow_expend_right.getMeasuredHeight())/2 +arrow_expend_right.getMeasuredHeight());
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{ this, canvas });
		}else{
			// Children draw first, so the divider, the toast and the arrow paint over them in that
			// order.
			super.dispatchDraw(canvas);
			if(showDividerFlag){
				// The line sits one pixel up from the bottom so it stays inside the view's bounds.
				drawLine(canvas,0,getHeight() - 1,getWidth(),getHeight() - 1);
			}
			// drawChild is needed because these two views are not children, and these visibility
			// checks are what hide them when GONE or INVISIBLE.
			if(errToast.getVisibility() == VISIBLE)drawChild(canvas,errToast,getDrawingTime());
			if(arrow_expend_right.getVisibility() == VISIBLE){
				drawChild(canvas,arrow_expend_right,getDrawingTime());
			}
		}
	}

	private void drawLine(Canvas canvas,float x0,float y0,float x1,float y1){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("drawLine.(Landroid/graphics/Canvas;FFFF)V", new Object[]{ this, canvas, new Float(x0), new Float(y0), new Float(x1), new Float(y1) });
		}else{
			// Any dividerType other than SOLID or DOTTED draws nothing.
			if(dividerType == SOLID){
				// A new 1px Paint is made on each draw; Color.rgb makes dividerColor opaque even
				// when its alpha byte is zero.
				Paint dividerPaint = new Paint();
				dividerPaint.setStrokeWidth(1);
				dividerPaint.setColor(Color.rgb(Color.red(this.dividerColor),Color.green(this.dividerColor),Color.blue(this.dividerColor)));
				canvas.drawLine(x0,y0,x1,y1,dividerPaint);
			}else if(dividerType == DOTTED){
				Bitmap b = BitmapFactory.decodeResource(getResources(), 2131232164);
				// Ceiling division makes the tiles cover the full screen width, e.g. width 1080
				// and tile 20 give 54 tiles, and width 1081 gives 55.
				int n = (mScreenWidth + b.getWidth() -1)/ b.getWidth();
				for(int i = 0;i < n;i++){
					// Each tile starts at x = i * tile width; its top is the view height minus the
					// tile height, moved down by one dp.
					canvas.drawBitmap(b,i * b.getWidth(),this.getHeight() - b.getHeight() + mScreenDensity,null);
				}
				// The bitmap is decoded on each draw and recycled once all tiles are drawn.
				b.recycle();
			}
		}
	}

	/**
	 * @param type SOLID or DOTTED
	 */
	public void setDividerType(int type){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("setDividerType.(I)V", new Object[]{ this, new Integer(type) });
		}else{
			// The new type takes effect on the next draw; this call does not request one, and
			// neither do setDividerColor or showDivider.
			this.dividerType = type;
		}
	}
	/**
	 * set the visibility of the right arrow view
	 */
	public void setArrowRightVisibility(int _VISIBILITY){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("setArrowRightVisibility.(I)V", new Object[]{ this, new Integer(_VISIBILITY) });
		}else{
			arrow_expend_right.setVisibility(_VISIBILITY);
		}
	}

	/**
	 * set Divider showing color
	 */
	public void setDividerColor(int c){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("setDividerColor.(I)V", new Object[]{ this, new Integer(c) });
		}else{
			this.dividerColor = c;
		}
	}

	public abstract int getWishedHeight();

	public int getDefaultHeight(){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			return ((Number)this.$ipChange.ipc$dispatch("getDefaultHeight.()I", new Object[]{ this })).intValue();
		}else{
			return mHeight;
		}
	}
	/**
	 * show the err info
	 */
	public void showErrInfo(String s){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("showErrInfo.(Ljava/lang/String;)V", new Object[]{ this, s });
		}else{
			errToast.setText(s);
			errToast.setVisibility(VISIBLE);
			// Only redraws. The toast's position is updated on the next layout pass.
			invalidate();
		}
	}
	/**
	 * hide the err info
	 */
	public void hideErrInfo(){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("hideErrInfo.()V", new Object[]{ this });
		}else{
			// dispatchDraw only draws the toast while it is VISIBLE, so GONE plus invalidate
			// removes it on the next frame.
			errToast.setVisibility(GONE);
			invalidate();
		}
	}

	public void showDivider(boolean f){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("showDivider.(Z)V", new Object[]{ this, new Boolean(f) });
		}else{
			this.showDividerFlag = f;
		}
	}

	private void createView(int t,Context context,int textAppearance){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("createView.(ILandroid/content/Context;I)V", new Object[]{ this, new Integer(t), context, new Integer(textAppearance) });
		}
	}
	public static Object ipc$super(RichSettingsView instance, String methodName, Object... args) {
		try {
			// Matches the method name by its hash code. The two cases call the super$ helpers so
			// that replacement code can reach the ViewGroup versions of onMeasure and
			// dispatchDraw. Any other name throws InstantReloadException.
			switch (methodName.hashCode()) {
				case 650865254:  {
					instance.super$onMeasure(((Number)args[0]).intValue(), ((Number)args[1]).intValue());
					return null;
				}
				case 623593120:  {
					instance.super$dispatchDraw((Canvas)args[0]);
					return null;
				}
			}
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/richsettingview/RichSettingsView"));
		} catch (Throwable thrown) {
			// rethrow$ passes the original throwable on unwrapped, through an erased unchecked
			// cast.
			throw rethrow$(thrown);
		}
	}

	// rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Lets the static ipc$super reach the parent onMeasure, which it cannot call through super
	 * itself.
	 */
	private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Does the same for ViewGroup.dispatchDraw.
	 */
	private void super$dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

}
