/* Stand-in for the ultron list library's BaseLayoutHelper (outside SDK): a layout helper with margins, paddings and
 * an aspect ratio around its run of items, helpers to take and place the next item, and listeners told when its
 * background view is bound or unbound. */
package com.alibaba.android.ultron.ext.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;

public abstract class BaseLayoutHelper extends LayoutHelper {

    public interface LayoutViewBindListener {
        void onBind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    public interface LayoutViewUnBindListener {
        void onUnbind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;
    protected float mAspectRatio = Float.NaN;
    private LayoutViewBindListener mLayoutViewBindListener;
    private LayoutViewUnBindListener mLayoutViewUnBindListener;

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public int getHorizontalMargin() {
        return mMarginLeft + mMarginRight;
    }

    public int getVerticalMargin() {
        return mMarginTop + mMarginBottom;
    }

    public int getHorizontalPadding() {
        return mPaddingLeft + mPaddingRight;
    }

    public int getVerticalPadding() {
        return mPaddingTop + mPaddingBottom;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setLayoutViewBindListener(LayoutViewBindListener listener) {
        mLayoutViewBindListener = listener;
    }

    public void setLayoutViewUnBindListener(LayoutViewUnBindListener listener) {
        mLayoutViewUnBindListener = listener;
    }

    public void bindLayoutView(View layoutView) {
        if (mLayoutViewBindListener != null) {
            mLayoutViewBindListener.onBind(layoutView, this);
        }
    }

    public void unbindLayoutView(View layoutView) {
        if (mLayoutViewUnBindListener != null) {
            mLayoutViewUnBindListener.onUnbind(layoutView, this);
        }
    }

    /** Takes the next item's view from the recycler and adds it; null (and the chunk finished) when there is none. */
    protected View nextView(RecyclerView.Recycler recycler, VirtualLayoutManager.LayoutStateWrapper layoutState,
                            LayoutManagerHelper helper, LayoutChunkResult result) {
        View view = layoutState.next(recycler);
        if (view == null) {
            result.mFinished = true;
            return null;
        }
        helper.addChildView(layoutState, view);
        return view;
    }

    /** The margin and padding before the run, along the list's direction. */
    protected int computeStartSpace(LayoutManagerHelper helper, boolean layoutInVertical, boolean isLayoutEnd,
                                    boolean isOverLapMargin) {
        return layoutInVertical ? mMarginTop + mPaddingTop : mMarginLeft + mPaddingLeft;
    }

    /** The margin and padding after the run, along the list's direction. */
    protected int computeEndSpace(LayoutManagerHelper helper, boolean layoutInVertical, boolean isLayoutEnd,
                                  boolean isOverLapMargin) {
        return layoutInVertical ? mMarginBottom + mPaddingBottom : mMarginRight + mPaddingRight;
    }

    protected void layoutChildWithMargin(View child, int left, int top, int right, int bottom, LayoutManagerHelper helper) {
        helper.layoutChildWithMargins(child, left, top, right, bottom);
    }

    /** A removed or changed item's space does not count; a focusable item makes the chunk focusable. */
    protected void handleStateOnResult(LayoutChunkResult result, View view) {
        if (view == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params.isItemRemoved() || params.isItemChanged()) {
            result.mIgnoreConsumed = true;
        }
        result.mFocusable = result.mFocusable || view.hasFocusable();
    }
}
