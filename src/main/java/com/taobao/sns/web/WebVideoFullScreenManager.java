/*
 * Shows a web video's custom view full screen over an Activity and restores the page afterwards,
 * through one shared instance. showCustomView wraps the view in a black, touch-consuming
 * FullScreenLayout attached to the window's decor view, hides the status bar, and records the
 * container, view and callback. hideCustomView reverses this and notifies the callback. All three
 * records are weak, so a collected view counts as not shown, which is what isCustomViewAvailable
 * reports. Methods forward to $ipChange through ipc$dispatch when that field is set.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebChromeClient;

import java.lang.ref.WeakReference;

public class WebVideoFullScreenManager {
	public static transient volatile IpChange $ipChange;
	private static WebVideoFullScreenManager sInstance = new WebVideoFullScreenManager();

	private WeakReference<WebChromeClient.CustomViewCallback> mCallback;// 必须是弱引用，否则会内存泄漏
	private WeakReference<View> mViewRef;// 必须是弱引用，否则会内存泄漏
	private WeakReference<FrameLayout> mFullScreenContainer;// 必须是弱引用，否则会内存泄漏
	/**
	 * One LayoutParams instance is reused for both the video view and its container, making each
	 * fill its parent.
	 */
	public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
			);

	public static WebVideoFullScreenManager getInstance() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((WebVideoFullScreenManager) change.ipc$dispatch("getInstance.()Lcom/taobao/sns/web/WebVideoFullScreenManager;",
					new Object[]{}));
		}

		if (sInstance == null) {
			synchronized (WebVideoFullScreenManager.class) {
				if (sInstance == null) {
					sInstance = new WebVideoFullScreenManager();
				}
			}
		}
		return sInstance;
	}

	public void showCustomView(Activity activity,
			View view, WebChromeClient.CustomViewCallback callback) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("showCustomView.(Landroid/app/Activity;Landroid/view/View;Lcom/uc/webview/export/WebChromeClient$CustomViewCallback;)V",
					new Object[]{this, activity, view, callback});
			return;
		}
		// Only one custom view is allowed at a time: while a previous view is still reachable, the
		// new request is refused by telling its callback the view is already hidden.
		if (mViewRef != null && mViewRef.get() != null) {
			callback.onCustomViewHidden();
			return;
		}
		// Lets the sensor choose the orientation so the video can rotate to landscape;
		// hideCustomView forces portrait again.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Casting the decor view to FrameLayout throws ClassCastException if the window's decor
		// view is not one.
		FrameLayout parent = (FrameLayout)activity.getWindow().getDecorView();
		FullScreenLayout fullScreenLayout = new FullScreenLayout(activity);
		fullScreenLayout.addView(view, COVER_SCREEN_PARAMS);
		parent.addView(fullScreenLayout, COVER_SCREEN_PARAMS);
		mFullScreenContainer = new WeakReference<FrameLayout>(fullScreenLayout);
		mViewRef = new WeakReference<View>(view);
		setStatusBarVisibility(activity, false);
		
		mCallback = new WeakReference<WebChromeClient.CustomViewCallback>(callback);
	}
	
	/**
	 * 设置隐藏自定义View
	 * @param activity 所处的Activity
	 * @param webView  原来设置的webView，隐藏结束后恢复可见
	 */
	public void hideCustomView(Activity activity, WVUCWebView webView) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("hideCustomView.(Landroid/app/Activity;Landroid/taobao/windvane/extra/uc/WVUCWebView;)V",
					new Object[]{this, activity, webView});
			return;
		}
		// Does nothing unless a shown view is still reachable and webView is non-null; otherwise
		// orientation and the status bar are left untouched.
		if (mViewRef == null || mViewRef.get() == null) {
			return;
		}
		if (webView == null) {
			return;
		}
		
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setStatusBarVisibility(activity, true);

		FrameLayout parent = (FrameLayout)activity.getWindow().getDecorView();
		if (mFullScreenContainer != null && mFullScreenContainer.get() != null) {
			parent.removeView(mFullScreenContainer.get());
		}
		// These are cleared so isCustomViewAvailable reports false from here on.
		mFullScreenContainer = null;
		mViewRef = null;
		
		if (mCallback != null && mCallback.get() != null) {
			mCallback.get().onCustomViewHidden();
		}
		mCallback = null;
		webView.setVisibility(View.VISIBLE);
	}
	
	public static void setStatusBarVisibility(Activity activity, boolean visible) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("setStatusBarVisibility.(Landroid/app/Activity;Z)V",
					new Object[]{activity, new Boolean(visible)});
			return;
		}
		// setFlags changes only the FLAG_FULLSCREEN bit given as the mask: visible clears it with
		// flag 0, and hidden sets it. A null activity is ignored.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if(activity != null) {
			activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	public boolean isCustomViewAvailable() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Boolean) change.ipc$dispatch("isCustomViewAvailable.()Z",
					new Object[]{this}));
		}
		if (mViewRef == null || mViewRef.get() == null) {
			return false;
		} else {
			return true;
		}
		
	}
	
	
	public static class FullScreenLayout extends FrameLayout {
		public static transient volatile IpChange $ipChange;

		public FullScreenLayout(Context context) {
			super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange) {
				change.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V",
						new Object[]{this, newConfig});
				return;
			}
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange) {
				return (Boolean) change.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z",
						new Object[]{this, event});
			}
			// Returning true consumes every touch that reaches the container, so gestures over the
			// full-screen video do not fall through to the page beneath it in the decor view.
			return true;
		}
	}
}
