/*
 * Gives a coverage fraction by clipping the content view's on-screen rectangle to the root view's
 * and dividing the two areas. A missing view, a view with no visible rectangle, an empty root or
 * rectangles that do not overlap each give 0.
 */
package com.taobao.monitor.impl.data.calculator;

import android.graphics.Rect;
import android.view.View;

/**
 * Coverage as the share of the root view's area that the content view shows on screen.
 */
public class SpecificViewAreaCalculator implements ICalculator {

    private final View rootView;
    private final View contentView;

    public SpecificViewAreaCalculator(View rootView, View contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @Override
    public float calculate() {
        if (rootView == null || contentView == null) {
            return 0;
        }
        Rect root = new Rect();
        Rect content = new Rect();
        if (!rootView.getGlobalVisibleRect(root) || !contentView.getGlobalVisibleRect(content)) {
            return 0;
        }
        long rootArea = (long) root.width() * root.height();
        // intersect both tests for overlap and shrinks content to the shared part, which the
        // division then measures; e.g. a root of 1080x1920 with content clipped to 1080x960 gives
        // 0.5.
        if (rootArea <= 0 || !content.intersect(root)) {
            return 0;
        }
        return (float) ((long) content.width() * content.height()) / rootArea;
    }
}
