/*
 * Shows a full-screen guide popup over an activity at most until the user has seen it. A boolean
 * in the "rebate-activity" shared preferences gates display. A touch-down, the back key or any
 * dismissal through the listener writes that flag as false, so later calls return early. dismiss()
 * clears the listener first, so closing the popup from code leaves the flag unchanged and the
 * guide can show again.
 */
package com.taobao.sns.app.rebate.view;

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

public class RebateShareGuideView {
    public PopupWindow mPopWindowView;

    public void showShareTips(Activity activity) {
        // With a null or finishing activity nothing is shown and the flag is untouched.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if(!needShowShareTips()) {
            return;
        }

        // Inflated with no parent, so the popup's own match-parent size decides the layout.
        LayoutInflater li = LayoutInflater.from(ISApplication.context);
        View view = li.inflate(R.layout.q2, null);
        final ImageView image = (ImageView) view.findViewById(R.id.c8m);
        // Focusable, so the popup receives the back key, which dismisses it.
        mPopWindowView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindowView.setTouchable(true);
        mPopWindowView.setFocusable(true);
        mPopWindowView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shownShareTips();
            }
        });
        // Anchors on the first child of the content frame, so the activity's content view must
        // already be set.
        ViewGroup rootView = (ViewGroup)activity.findViewById(android.R.id.content);
        final View activityRootView = rootView.getChildAt(0);
        mPopWindowView.showAtLocation(activityRootView, Gravity.BOTTOM ,0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener writes the flag again on dismiss. Returning false lets the touch
                // carry on to the view.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    shownShareTips();
                    mPopWindowView.dismiss();
                }
                return false;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, so the matching key-up passes on.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    shownShareTips();
                    mPopWindowView.dismiss();
                    return true;
                }
                return false;
            }
        });

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.c8);
        image.startAnimation(anim);
    }

    public void dismiss(){
        if(mPopWindowView != null) {
            // Removing the listener first keeps this dismissal from marking the guide as shown.
            // Before any showShareTips call this does nothing.
            mPopWindowView.setOnDismissListener(null);
            mPopWindowView.dismiss();
        }
    }

    public static boolean needShowShareTips() {
        SharedPreferences sp = ISApplication.context.getSharedPreferences("rebate-activity", Context.MODE_PRIVATE);
        // Defaults to true, so the guide shows until shownShareTips has stored false.
        return sp.getBoolean("rebate-share-guide-shown", true);
    }
    public static void shownShareTips() {
        SharedPreferences sp = ISApplication.context.getSharedPreferences("rebate-activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("rebate-share-guide-shown", false);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        et.apply();
    }

}
