/*
 * A URL image view whose measured height is forced to the real screen height, and which turns on
 * blur before loading each URL when TaoLiveConfig allows it. onMeasure lets the superclass measure
 * first, then replaces the height and writes the same size into the inner mAliUrlImageView's
 * layout params. The overrides and ipc$super are guarded by the static $ipChange hook. ipc$super
 * reaches the superclass code through private super$ bridge methods, because a static method
 * cannot call super directly.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;

public class BlurImageView extends AliUrlImageView {

	public static transient volatile IpChange $ipChange;
	private static final String TAG = "BlurImageView";

	public BlurImageView(Context context) {
		this(context,null);
	}

	public BlurImageView(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}

	public BlurImageView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width from the superclass pass is kept, whatever the measure spec allowed for
		// height.
		setMeasuredDimension(getMeasuredWidth(), AndroidUtils.getRealScreenHeight());
		if(mAliUrlImageView != null){
			// The inner view's existing params object is changed directly, with no new params set.
			ViewGroup.LayoutParams params = ((View)mAliUrlImageView).getLayoutParams();
			params.width = getMeasuredWidth();
			params.height = AndroidUtils.getRealScreenHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
			return;
		}
		super.onDraw(canvas);
	}

	@Override
	public void setImageUrl(String url) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("setImageUrl.(Ljava/lang/String;)V", new Object[]{this, url});
			return;
		}
		// Checked on every call. When it is false, no setBlur call is made, so any blur set by an
		// earlier call is left as it was.
		if(TaoLiveConfig.enableBlur()) {
			super.setBlur(getContext(), 25, 2);
		}
		super.setImageUrl(url);
	}

	// Dispatches to the superclass implementation selected by the hash of the method signature
	public static Object ipc$super(BlurImageView view, String methodName, Object... args) {
		try {
			// An unmatched hash falls to the default branch and throws. Boxed arguments are
			// unwrapped through Number, so any numeric box type is accepted.
			switch (methodName.hashCode()) {
				case -1905140680:
					view.super$setBlur((Context) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
					return null;
				case -1117127205:
					view.super$onDraw((Canvas) args[0]);
					return null;
				case -826210649:
					view.super$setImageUrl((String) args[0]);
					return null;
				case 650865254:
					view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
					return null;
				default:
					throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
							methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/BlurImageView"));
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * This and the other super$ methods call the superclass version directly. They skip this
	 * class's overrides, along with their $ipChange checks.
	 */
	private void super$setBlur(Context context, int first, int second) {
		super.setBlur(context, first, second);
	}

	private void super$onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void super$setImageUrl(String url) {
		super.setImageUrl(url);
	}

	private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
