/*
 * Supplies the pull-down check of PtrHandler: checkCanDoRefresh allows a pull only while the
 * content view cannot scroll further up, and the remaining PtrHandler methods are left to
 * subclasses.
 */
package in.srain.cube.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * 默认判断：内容视图不能再向上滚动（已在顶部）时才可下拉。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * 视图能否继续向上滚动（即内容不在顶部）
     */
    public static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        // A list counts as scrolled only if it has children and either its first visible item is
        // past position 0 or the first child's top sits above the top padding. An empty list
        // counts as at the top.
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }
        // For other views, direction -1 asks whether the view can still scroll toward its top; a
        // null view is treated as at the top.
        return view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
