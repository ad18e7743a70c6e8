/*
 * Shows a one-time, full-screen share-tip popup over an activity and records in shared preferences
 * that it has been seen. showShareTips reads a flag that defaults to true, inflates the guide
 * layout into a focusable popup and starts a bobbing animation on it. Touch-down, back key and any
 * dismissal all write the flag as false, so the tip never reappears. dismiss() closes the popup
 * without writing the flag, because it detaches the dismiss listener first.
 */
package com.taobao.sns.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;

public class DetailGuideView {
	public PopupWindow mPopWindowView;
	
	public void showShareTips(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		// Only a stored false suppresses the tip; with nothing stored the default true lets it
		// show.
		if (!needShowShareTips()) {
			return;
		}
		
		final View view = LayoutInflater.from(ISApplication.context).inflate(R.layout.detail_info_guide, null);
        final ImageView bobbingView = (ImageView) view.findViewById(R.id.detail_view_guide_bobbing);
        // The popup must be focusable so it receives the back key, which dismisses it.
        mPopWindowView = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        mPopWindowView.setTouchable(true);
        mPopWindowView.setFocusable(true);
        // Every dismissal that goes through this listener marks the tip as shown, not just touch
        // or back-key dismissals.
        mPopWindowView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				shownShareTips();
			}
		});
        
        // The popup is anchored on the first child of the activity's content frame and placed at
        // its bottom.
        ViewGroup parent = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        mPopWindowView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A touch-down anywhere on the full-screen view closes the tip; returning false
				// leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shownShareTips();
					mPopWindowView.dismiss();
				}
				return false;
			}
		});
        view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean ret = false;
				
				// Only the down event of the back key is consumed; every other key passes through
				// with false.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					ret = true;
					shownShareTips();
					mPopWindowView.dismiss();
				}
				return ret;
			}
		});
        Animation bobbing = AnimationUtils.loadAnimation(activity, R.anim.share_guide_bobbing);
        bobbingView.startAnimation(bobbing);
	}
	
	public void dismiss() {
		if (mPopWindowView != null) {
			// The listener is removed first so this dismissal leaves the preference unchanged and
			// the tip can show again later.
			mPopWindowView.setOnDismissListener(null);
			mPopWindowView.dismiss();
		}
	}
	
	
	public static boolean needShowShareTips() {
		SharedPreferences prefs = ISApplication.context
				.getSharedPreferences("detail_info_bar", Context.MODE_PRIVATE);
		return prefs.getBoolean("detail-info-guide-shown", true);
	}
	
	private static void shownShareTips() {
		SharedPreferences prefs = ISApplication.context
				.getSharedPreferences("detail_info_bar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("detail-info-guide-shown", false);
		// apply() writes asynchronously, so a read made immediately afterwards may still see the
		// old value on disk.
		editor.apply();
	}
}
