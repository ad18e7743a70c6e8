/*
 * A Dialog counterpart of BasePopupView. Its constructor sets the subclass content view, then
 * sizes and places the window from display metrics and makes touches outside the window cancel it.
 * The steps run in that order: the content is set first, then onCreateLayoutParams edits the
 * window's attributes, which are applied back with setAttributes. The one-argument constructor
 * takes its theme from GardeLixAdapters' resource getter. onCreateLayoutParams first checks
 * $ipChange like the other guarded methods.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BasePopupWindow extends Dialog {

	public static transient volatile IpChange $ipChange;
	public Context mContext;
	public boolean mbPopFromRight = false;

	public BasePopupWindow(Context context) {
		this(context, GardeLixAdapters.getResourceGetter().getDialogTheme(), false);
	}

	public BasePopupWindow(Context context,int theme) {
		this(context,theme,false);
	}

	public BasePopupWindow(Context context, int theme,boolean fromRight) {
		super(context, theme);
		mContext = context;
		mbPopFromRight = fromRight;
		// onCreateContentView is called from this base constructor, before subclass field
		// initializers run.
		setContentView(onCreateContentView());

		DisplayMetrics dm = new DisplayMetrics();
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		} else {
			dm = mContext.getResources().getDisplayMetrics();
		}
		WindowManager.LayoutParams lp = onCreateLayoutParams(dm);
		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(true);

	}

	public abstract View onCreateContentView();

	/**
	 * Edits the window's own attribute object in place. Right-docked windows become a square of
	 * screen height. Bottom-docked windows take the screen width and keep their existing height.
	 */
	public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics dm) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (WindowManager.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/util/DisplayMetrics;)Landroid/view/WindowManager$LayoutParams;", new Object[]{this, dm});
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (mbPopFromRight) {
			lp.gravity = Gravity.TOP|Gravity.RIGHT;
			lp.width = dm.heightPixels;//screen height
			lp.height = dm.heightPixels;
		} else {
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			lp.width = dm.widthPixels;//screen width
		}
		return lp;
	}

	/**
	 * Every name ends in a rethrown InstantReloadException, since nothing is matched here.
	 */
	public static Object ipc$super(BasePopupWindow window, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/BasePopupWindow"));
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
