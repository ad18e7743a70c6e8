/*
 * Sets a LinearLayout's orientation when the map has a non-null "orientation" value, and then
 * always passes the same map to ViewRender. Names are matched case-insensitively, and the numeric
 * constants are also accepted. Any other value leaves the orientation unchanged.
 */
package com.tmall.stylekit.render;

import android.view.View;
import android.widget.LinearLayout;

import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.util.LogUtils;

import java.util.HashMap;

/**
 * LinearLayout渲染器: the orientation ("horizontal"/"vertical", or 0/1), then the view attributes
 * of ViewRender (the gravity of a LinearLayout is set there).
 */
public class LinearLayoutRender extends ViewRender {

    private static final String KEY_ORIENTATION = "orientation";

    @Override
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (currentView instanceof LinearLayout && keyValues != null && keyValues.get(KEY_ORIENTATION) != null) {
            String value = keyValues.get(KEY_ORIENTATION).toString();
            try {
                // LinearLayout.VERTICAL is 1 and HORIZONTAL is 0, so "1" and "Vertical" both give
                // vertical, while "2" matches neither branch.
                if ("vertical".equalsIgnoreCase(value) || String.valueOf(LinearLayout.VERTICAL).equals(value)) {
                    ((LinearLayout) currentView).setOrientation(LinearLayout.VERTICAL);
                } else if ("horizontal".equalsIgnoreCase(value) || String.valueOf(LinearLayout.HORIZONTAL).equals(value)) {
                    ((LinearLayout) currentView).setOrientation(LinearLayout.HORIZONTAL);
                }
            } catch (Throwable e) {
                LogUtils.printStackTrace(e);
            }
        }
        super.renderView(currentView, keyValues, listener);
    }
}
