/*
 * Pairs a CoAlertDialog with a full-screen, focusable PopupWindow built from an inflated layout
 * and placed over the activity's content view. init() must run before showDialog() for the popup
 * to appear; without it, only the dialog is shown. showDialog() posts its work to the main looper
 * and does nothing once the activity is finishing. The two dismiss methods act at once on whatever
 * thread calls them.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.qui.component.CoAlertDialog;

public class OutsideUnclickableDialogManager {

    /**
     * Bound to the main looper, so showDialog can be called from any thread and still touch views
     * on the UI thread.
     */
    private Handler UIhandler;
    private View view;
    public PopupWindow mPopupWindow;
    public final Activity activity;

    public OutsideUnclickableDialogManager(Activity activity) {
        UIhandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    public void init() {
        // Repeated calls are no-ops once the popup exists, and the inflated view is reused rather
        // than inflated again.
        if (mPopupWindow == null) {
            if (view == null) {
                view = View.inflate(activity, R.layout.g2, null);
            }
            if (view != null) {
                // Both dimensions fill the parent, and the final true makes the popup focusable.
                mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    public void showDialog(final CoAlertDialog dialog) {
        UIhandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                        // Anchored to the activity's content root view, centered with zero x and y
                        // offset.
                        mPopupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
    }

    public void dismissDialog(CoAlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void dismissmPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
