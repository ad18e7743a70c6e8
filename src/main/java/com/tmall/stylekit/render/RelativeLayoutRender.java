/*
 * Sets a RelativeLayout's content gravity from a numeric "gravity" value, and then always passes
 * the same map to ViewRender.
 */
package com.tmall.stylekit.render;

import android.view.View;
import android.widget.RelativeLayout;

import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.util.LogUtils;

import java.util.HashMap;

/**
 * RelativeLayout渲染器: the gravity of the layout's content (same position codes as ViewRender),
 * then the view attributes of ViewRender.
 */
public class RelativeLayoutRender extends ViewRender {

    private static final String KEY_GRAVITY = "gravity";

    @Override
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (currentView instanceof RelativeLayout && keyValues != null && keyValues.get(KEY_GRAVITY) != null) {
            try {
                // A non-numeric value such as "center" throws NumberFormatException; it is logged,
                // the gravity stays unchanged, and the superclass still runs.
                int gravity = Integer.parseInt(keyValues.get(KEY_GRAVITY).toString());
                ((RelativeLayout) currentView).setGravity(getRealGravity(gravity));
            } catch (Throwable e) {
                LogUtils.printStackTrace(e);
            }
        }
        super.renderView(currentView, keyValues, listener);
    }
}
