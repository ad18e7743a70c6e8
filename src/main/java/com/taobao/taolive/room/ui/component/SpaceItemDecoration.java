/*
 * Adds a fixed gap between consecutive RecyclerView items along one axis. getItemOffsets gives
 * every item except the one at position 0 a leading offset of mSpace pixels, on top for
 * orientation 1 and on the left for orientation 0. The gap therefore sits between items and never
 * before the first.
 */
package com.taobao.taolive.room.ui.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static transient volatile IpChange $ipChange;
    /**
     * 1 puts the gap on top and 0 on the left, matching LinearLayoutManager's VERTICAL and
     * HORIZONTAL; any other value adds no offset.
     */
    private int mOrientation;
    private int mSpace;

    public SpaceItemDecoration(int space, int orientation) {
        this.mSpace = space;
        this.mOrientation = orientation;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, rect, view, recyclerView, state});
        } else if (recyclerView.getChildPosition(view) != 0) {
            int orientation = this.mOrientation;
            if (orientation == 1) {
                rect.top = this.mSpace;
            } else if (orientation == 0) {
                rect.left = this.mSpace;
            }
        }
    }

    public static Object ipc$super(SpaceItemDecoration spaceItemDecoration, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/component/SpaceItemDecoration"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
