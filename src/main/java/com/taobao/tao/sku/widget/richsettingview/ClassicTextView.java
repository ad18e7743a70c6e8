/*
 * Builds a fixed-height settings row with two text views side by side: a content label on two
 * thirds of the usable width and a right-aligned tip on the remaining third. The constructor
 * styles both labels, sizes them from the base class's screen width and density, and hides the
 * base arrow. The base measure pass takes the row height from getWishedHeight, and its layout pass
 * calls childLayout to place the labels. hideTipRight later drops the tip and widens the content
 * label.
 */
package com.taobao.tao.sku.widget.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

@Deprecated
public class ClassicTextView extends RichSettingsView {
	/**
	 * When set, each method that checks it forwards its call and arguments here instead of running
	 * its own body.
	 */
	public static transient volatile IpChange $ipChange;
	private TextView contentText;
	private TextView rightTipText;


	/**
	 * create a new ClassicTextView
	 */
	public ClassicTextView(Context context, int textAppearance,String content) {
		// The base constructor runs init first, so mScreenWidth and mScreenDensity are ready for
		// the sizes below.
		super(context,null,2131886786);
		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		// 0x333333 has a zero alpha byte; rebuilding it with Color.rgb gives the same RGB value
		// fully opaque.
		contentText.setTextColor(Color.rgb(Color.red(0x333333),Color.green(0x333333),Color.blue(0x333333)));
		contentText.setMaxLines(2);
		rightTipText = new TextView(context);
		rightTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		rightTipText.setTextColor(Color.rgb(Color.red(0x333333),Color.green(0x333333),Color.blue(0x333333)));
		rightTipText.setMaxLines(2);

		// The appearance is applied after the defaults, so it replaces the 17dp size and colour;
		// -1 keeps them.
		if (textAppearance != -1) {
			contentText.setTextAppearance(context,textAppearance);
			rightTipText.setTextAppearance(context,textAppearance);
		}
		
		// Division runs before the multiply: at 1080px and density 3, (1080-60)/3*2 = 680px wide
		// and 48*3 = 144px tall; the tip below gets 1020/3 = 340px.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((mScreenWidth-(int)(20*mScreenDensity)) / 3 *2,(int)(48*mScreenDensity));
		contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		contentText.setText(content);
		contentText.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentText,lp);

		ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams((mScreenWidth-(int)(20*mScreenDensity)) / 3,(int)(48*mScreenDensity));
		rightTipText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		rightTipText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		addView(rightTipText,lp1);
		
		// INVISIBLE only skips drawing; the base class still measures and lays out the arrow.
		setArrowRightVisibility(INVISIBLE);
	}
	
	/**
	 * hide the right tip view
	 */
	public void hideTipRight(){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("hideTipRight.()V", new Object[]{ this });
		}else{
			rightTipText.setVisibility(GONE);
			// Widens the label to the full usable width, e.g. 1020px, with wrap-content height;
			// the change takes effect on the measure and layout that requestLayout schedules.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mScreenWidth-(int)(20*mScreenDensity),ViewGroup.LayoutParams.WRAP_CONTENT);
			contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			contentText.setText(contentText.getText());
			contentText.setLayoutParams(lp);
			requestLayout();
		}
	}

	@Override
	public void childLayout(int l,int t,int r,int b) {
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			this.$ipChange.ipc$dispatch("childLayout.(IIII)V", new Object[]{ this, new Integer(l), new Integer(t), new Integer(r), new Integer(b) });
		}else{
			int left = (int) ( 10* mScreenDensity); 
			int height,top;
			height = b - t;
			// Centres the content vertically in local coordinates, e.g. height 144 and measured
			// height 60 give top 42; the tip reuses this top and the content label's height.
			top = ( height  - contentText.getMeasuredHeight()) / 2 ;
			
			contentText.layout(left,top,left + contentText.getMeasuredWidth(),top + contentText.getMeasuredHeight() );
			// r - l is this view's width, so the tip's right edge sits mHorizontalPadding (8dp) in
			// from this view's own right edge.
			rightTipText.layout(r - l - mHorizontalPadding - rightTipText.getMeasuredWidth() ,top,
					r-l-mHorizontalPadding,
					top + contentText.getMeasuredHeight());
		}
	}

	public TextView getTextView(){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			return (TextView) this.$ipChange.ipc$dispatch("getTextView.()Landroid/widget/TextView;", new Object[]{ this });
		}else{
			return contentText;
		}
	}

	public TextView getRightTipView(){
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			return (TextView) this.$ipChange.ipc$dispatch("getRightTipView.()Landroid/widget/TextView;", new Object[]{ this });
		}else{
			return rightTipText;
		}
	}


	@Override
	public int getWishedHeight() {
		if(this.$ipChange != null && this.$ipChange instanceof IpChange){
			return ((Number)this.$ipChange.ipc$dispatch("getWishedHeight.()I", new Object[]{ this })).intValue();
		}else{
			// Matches the 48dp height given to both labels; the base onMeasure resolves it against
			// the height spec.
			int h = (int) (48 * mScreenDensity);
			return h;
		}
	}

	/**
	 * With no cases, every name ends in InstantReloadException, which the catch passes to rethrow$
	 * unchanged.
	 */
	public static Object ipc$super(ClassicTextView instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/richsettingview/ClassicTextView"));
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	// rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class ClassicTextData{
		public static transient volatile IpChange $ipChange;
		public String titleText;
	}
}
