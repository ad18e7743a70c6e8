package com.taobao.avplayer.interactivelifecycle.display;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the video that interactive controllers put their views in.
 */
public class DWInteractiveView extends FrameLayout {

    public DWInteractiveView(Context context) {
        super(context);
    }

    /** Adds a controller's view; a view that already has a parent is moved here. */
    public void addView2Outside(View view, FrameLayout.LayoutParams params) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);
    }

    public void removeViewFromOutside(View view) {
        removeView(view);
    }
}
