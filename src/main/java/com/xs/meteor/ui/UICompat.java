/*
 * Keeps the application and screen metrics for pixel conversions; init must run first, since the
 * converters read the stored application and the getters return 0 until it has.
 */
package com.xs.meteor.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class UICompat {

	private static Application sApplication;
	
	public static void init(Application app) {
		sApplication = app;
		
		initScreenInfo(app);
	}
	
	/**
	 * Scales by the display density; for example, 16 dp at density 2.0 gives 32.0 px.
	 */
	public static float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, sApplication.getResources().getDisplayMetrics());
	}

	public static float spToPx(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, sApplication.getResources().getDisplayMetrics());
	}

	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sStatusHeight;

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static int getStatusBarHeight() {
		return sStatusHeight;
	}
	
	/**
	 * Measured once at init, so the stored width and height stay fixed afterward; from API 13
	 * Display.getSize is used, before that the deprecated getWidth and getHeight.
	 */
	@SuppressWarnings("deprecation")
	private static void initScreenInfo(Application app) {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point pt = new Point();
			Display dp = wm.getDefaultDisplay();
			dp.getSize(pt);

			sScreenWidth = pt.x;
			sScreenHeight = pt.y;
		} else {
			sScreenWidth = wm.getDefaultDisplay().getWidth();
			sScreenHeight = wm.getDefaultDisplay().getHeight();
		}

		// Looks up the framework's status_bar_height dimen; an id of 0 means it was not found,
		// giving a height of 0.
		int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
		sStatusHeight = resourceId > 0 ? app.getResources().getDimensionPixelSize(resourceId): 0;
	}
}
