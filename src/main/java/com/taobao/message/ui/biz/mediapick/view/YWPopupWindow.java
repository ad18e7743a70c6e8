/*
 * Wraps a PopupWindow that must be set up with initView before it can show. Until then,
 * showPopUpWindow and hidePopUpWindow do nothing. When shown, it spans the full width and its
 * bottom edge sits on the anchor's top edge.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown above or below an anchor view, with a content layout of a given height; the caller
 * fills the content view in ViewInit once it is inflated.
 */
public class YWPopupWindow {

    public interface ViewInit {
        void initView(View popUpWindowContentView);
    }

    private final Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mAnchor;

    public YWPopupWindow(Activity activity) {
        this.mActivity = activity;
    }

    public void initView(View anchor, int layoutResId, int heightDimenResId, ViewInit viewInit) {
        this.mAnchor = anchor;
        // Inflated with no parent, so the popup's size comes from the PopupWindow arguments below,
        // not from the layout root.
        View contentView = LayoutInflater.from(mActivity).inflate(layoutResId, null);
        int height = mActivity.getResources().getDimensionPixelSize(heightDimenResId);
        // The last argument makes the popup focusable, so it takes input while it is shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        if (viewInit != null) {
            viewInit.initView(contentView);
        }
    }

    public boolean isInit() {
        return mPopupWindow != null;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void showPopUpWindow() {
        // Also returns early when the popup is already up, so repeated calls don't stack windows.
        if (mPopupWindow == null || mAnchor == null || mPopupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        // y is the anchor's screen top minus the popup height, e.g. an anchor at 1500 px and a 600
        // px popup give 900 px, so the popup ends where the anchor begins.
        mPopupWindow.showAtLocation(mAnchor, android.view.Gravity.NO_GRAVITY, 0, location[1] - mPopupWindow.getHeight());
    }

    public void hidePopUpWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
