/*
 * A dialog whose window initPosition stretches to the full width and height without dimming what
 * lies behind it. It then shortens the height by the status bar's height when both heights are
 * known. The constructors do none of this, so the caller runs initPosition itself.
 */
package com.alibaba.android.alicart.core.view.status;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog laid over the whole screen below the status bar, with nothing behind it dimmed: the cart's loading
 * window.
 */
public class Container extends Dialog {

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initPosition() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        // With a 2000 px screen and an 80 px status bar, the window height becomes 1920 px.
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the window then
        // keeps its full height.
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        if (screenHeight > 0 && statusBarHeight > 0 && screenHeight > statusBarHeight) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
        }
    }
}
