/*
 * Holds a view's on-screen rectangle, clamped to the screen, with a fixed padding of 10 pixels on
 * each side, and pools instances in a shared static queue. obtain measures a target by its window
 * location from ViewUtils. obtainWithCheck also intersects that box with its parent's clamped box.
 * It returns an instance with zero bounds and padding when the target has no View parent or no
 * visible size. Instances go back through recycle, and neither factory sets view.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.LinkedList;
import java.util.Queue;

public class ViewInfo {

    public View view;
    public boolean isText;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    private static final int POOL_SIZE = 100;
    /**
     * Both factories share this pool, which keeps at most 100 idle instances.
     */
    private static Queue<ViewInfo> queue = new LinkedList();

    /**
     * Fields are not cleared here; the factories overwrite every field except view.
     */
    public void recycle() {
        if(queue.size() < 100) {
            queue.add(this);
        }
    }

    public static ViewInfo obtain(View target, View rootView) {
        ViewInfo info = queue.poll();
        if(info == null) {
            info = new ViewInfo();
        }

        // The location is relative to rootView, and the box is clamped to 0..screenWidth and
        // 0..screenHeight; for example, x -20 with width 100 gives left 0 and right 80.
        int[] rect = ViewUtils.getAbsLocationInWindow(target, rootView);
        boolean isText = target instanceof TextView;
        int left = Math.max(0, rect[0]);
        int right = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenWidth, rect[0] + target.getWidth());
        int top = Math.max(0, rect[1]);
        int bottom = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenHeight, rect[1] + target.getHeight());
        info.isText = isText;
        info.left = left;
        info.right = right;
        info.top = top;
        info.bottom = bottom;
        // The padding is a constant 10 pixels on each side, and LineTreeCalculatorWithPadding
        // grows each view by it.
        info.paddingLeft = 10;
        info.paddingTop = 10;
        info.paddingRight = 10;
        info.paddingBottom = 10;
        return info;
    }

    public static ViewInfo obtainWithCheck(View target, View rootView) {
        ViewInfo info = queue.poll();
        if(info == null) {
            info = new ViewInfo();
        }

        ViewParent p = target.getParent();
        // With no View parent, the instance is returned with empty bounds and no padding, whether
        // it is new or pooled.
        if(!(p instanceof View)) {
            info.isText = false;
            info.left = 0;
            info.right = 0;
            info.top = 0;
            info.bottom = 0;
            info.paddingLeft = 0;
            info.paddingTop = 0;
            info.paddingRight = 0;
            info.paddingBottom = 0;
            return info;
        } else {
            View parent = (View)p;
            // The parent's box is clamped to the screen the same way and then used to cut the
            // target's box.
            int[] rect = ViewUtils.getAbsLocationInWindow(parent, rootView);
            int ptop = Math.max(0, rect[1]);
            int pbottom = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenHeight, rect[1] + parent.getHeight());
            int pleft = Math.max(0, rect[0]);
            int pright = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenWidth, rect[0] + parent.getWidth());
            rect = ViewUtils.getAbsLocationInWindow(target, rootView);
            boolean isText = target instanceof TextView;
            int left = Math.max(0, rect[0]);
            int right = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenWidth, rect[0] + target.getWidth());
            int top = Math.max(0, rect[1]);
            int bottom = Math.min(com.taobao.monitor.impl.data.ViewUtils.screenHeight, rect[1] + target.getHeight());
            info.isText = isText;
            info.left = Math.max(left, pleft);
            info.right = Math.min(right, pright);
            info.top = Math.max(top, ptop);
            info.bottom = Math.min(bottom, pbottom);
            info.paddingLeft = 10;
            info.paddingTop = 10;
            info.paddingRight = 10;
            info.paddingBottom = 10;
            // Only the target's own clamped size chooses between the measured and the zeroed
            // result, and the bounds kept are the ones cut by the parent.
            if(right - left > 0 && bottom - top > 0) {
                return info;
            } else {
                // A zero-size target keeps its isText value but gets empty bounds and no padding.
                info.left = 0;
                info.right = 0;
                info.top = 0;
                info.bottom = 0;
                info.paddingLeft = 0;
                info.paddingTop = 0;
                info.paddingRight = 0;
                info.paddingBottom = 0;
                return info;
            }
        }
    }

    /**
     * Padding and isText are not part of the text.
     */
    public String toString() {
        return "ViewInfo{top=" + this.top + ", bottom=" + this.bottom + ", left=" + this.left + ", right=" + this.right + '}';
    }
}
