/*
 * Lays out and decorates the swipe list. The item at adapter position 0 gets a negative bottom
 * offset so the next item overlaps it. The item at position 1 gets the top corners of its inner DX
 * layout rounded. Every later item gets a 1px gap above it, which onDraw fills with a light grey,
 * horizontally inset line. The pixel sizes are converted from dp once in the constructor, and both
 * callbacks read them.
 */
package com.taobao.taolive.room.ui.shop;

import telnenor.com.unwviewbase.tool.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.view.CLipRadiusHandler;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.view.DXNativeLinearLayout;
import com.taobao.android.dxcontainer.DXContainerRootView;

public class LiveSwipeItemDecoration extends RecyclerView.ItemDecoration {
    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * Overlap (15dp in px) taken off the bottom of position 0, letting position 1 slide up over
     * it.
     */
    private int firstBottomOffset;
    /**
     * Top-corner radius (12dp in px) clipped onto the item at position 1.
     */
    private float firstRadius;
    /**
     * Horizontal inset (15dp in px) of each divider from the padded list edges.
     */
    private float marginLeftRight;
    private Paint mPaint;
    /**
     * Divider thickness in px; getItemOffsets reserves it above each item from position 1 on, and
     * onDraw fills that strip.
     */
    private float mDividerHeight = 1.0f;

    /**
     * Converts every dp size once with context; at density 3.0, 15dp is roughly 45px and 12dp
     * roughly 36px.
     */
    public LiveSwipeItemDecoration(Context context) {
        this.context = context;
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.parseColor("#eeeeee"));
        this.marginLeftRight = (float) DensityUtil.dip2px(context, 15.0f);
        this.firstBottomOffset = DensityUtil.dip2px(context, 15.0f);
        this.firstRadius = (float) DensityUtil.dip2px(context, 12.0f);
    }

    /**
     * Position 0 returns early with rect.bottom = -firstBottomOffset and no top gap. Every other
     * item gets mDividerHeight (1px) on top. Position 1 also gets rounded corners when it is a
     * DXContainerRootView whose first child is a DX frame or linear layout. Any other child type
     * is left unclipped.
     */
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.bottom = -this.firstBottomOffset;
            return;
        }
        rect.top = (int) this.mDividerHeight;
        // Round the top corners of the first list item
        if (recyclerView.getChildAdapterPosition(view) == 1 && (view instanceof DXContainerRootView)) {
            View childAt = ((DXContainerRootView) view).getChildAt(0);
            // A container with no child has nothing to clip.
            if (childAt == null) {
                return;
            }
            if (childAt instanceof DXNativeFrameLayout) {
                DXNativeFrameLayout frameLayout = (DXNativeFrameLayout) childAt;
                CLipRadiusHandler cLipRadiusHandler = frameLayout.getCLipRadiusHandler();
                // Reuses the layout's handler when it has one, else creates one; either way it is
                // set back on the layout below.
                if (cLipRadiusHandler == null) {
                    cLipRadiusHandler = new CLipRadiusHandler();
                }
                float radius = this.firstRadius;
                cLipRadiusHandler.setRadius(view, radius, radius, 0.0f, 0.0f);
                frameLayout.setClipRadiusHandler(cLipRadiusHandler);
                // Forces a redraw so the new clip shows right away.
                view.invalidate();
            } else if (childAt instanceof DXNativeLinearLayout) {
                DXNativeLinearLayout linearLayout = (DXNativeLinearLayout) childAt;
                CLipRadiusHandler linearRadiusHandler = linearLayout.getCLipRadiusHandler();
                if (linearRadiusHandler == null) {
                    linearRadiusHandler = new CLipRadiusHandler();
                }
                float linearRadius = this.firstRadius;
                linearRadiusHandler.setRadius(view, linearRadius, linearRadius, 0.0f, 0.0f);
                linearLayout.setClipRadiusHandler(linearRadiusHandler);
                view.invalidate();
            }
        }
    }

    /**
     * Fills the mDividerHeight strip directly above each visible child except position 0. It spans
     * from paddingLeft + marginLeftRight to width - paddingRight - marginLeftRight. Example: width
     * 1080, no padding, 45px margin gives x from 45 to 1035, and y from child top - 1 to child
     * top.
     */
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, canvas, recyclerView, state});
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // Skipping position 0 matches getItemOffsets, which reserves no top gap for it.
            if (recyclerView.getChildAdapterPosition(childAt) != 0) {
                float top = ((float) childAt.getTop()) - this.mDividerHeight;
                float paddingLeft = ((float) recyclerView.getPaddingLeft()) + this.marginLeftRight;
                float top2 = (float) childAt.getTop();
                canvas.drawRect(paddingLeft, top, recyclerView.getWidth() - recyclerView.getPaddingRight() - this.marginLeftRight, top2, this.mPaint);
            }
        }
    }

    // Lets the hot-patch runtime call the superclass implementation
    public static Object ipc$super(LiveSwipeItemDecoration target, String methodName, Object... args) {
        try {
            // Only one method name is recognised, and its call goes to super$getItemOffsets with
            // the four args cast back to their parameter types; any other name throws
            // InstantReloadException naming the method and its hash.
            if (methodName.hashCode() != -2066002230) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/shop/LiveSwipeItemDecoration"));
            }
            target.super$getItemOffsets((Rect) args[0], (View) args[1], (RecyclerView) args[2],
                    (RecyclerView.State) args[3]);
            return null;
        } catch (Throwable throwable) {
            // rethrow$ throws the original Throwable unchanged instead of wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause;
     * the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes the superclass getItemOffsets to the static ipc$super, which cannot make a super
     * call itself.
     */
    private void super$getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
    }
}
