/*
 * Builds the "card" layout helper, which stacks its items one per row and draws them as a single
 * rounded block. generatorLayoutHelper reads dividerHeight, cornerRadius and marginTop from the
 * style map and configures a CardLayoutHelper for count items. Each layoutViews call measures and
 * places one child. It adds divider or merged-margin spacing between items and edge spacing at the
 * range ends, then rounds the corners of the first and last child and applies the top margin to
 * the first. checkAnchorInfo and layoutViews share the mLayoutWithAnchor flag, which drops the
 * divider for the view laid out right after an anchor check.
 */
package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.OrientationHelperEx;
import com.alibaba.android.ultron.ext.vlayout.Range;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;
import com.alibaba.android.ultron.ext.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.layout.LayoutChunkResult;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.taobao.adapter.util.UMFDisplayUtil;
import com.alibaba.android.umf.taobao.adapter.widget.roundcornerlayout.IUMFRoundCornerView;

import java.util.Map;

public class UMFRenderCardLayoutHelper extends AbsUMFRenderLayoutHelper<UMFRenderCardLayoutHelper.CardLayoutHelper> {

    @NonNull
    @Override
    public CardLayoutHelper generatorLayoutHelper(int count, @Nullable Map<String, Object> style) {
        // Defaults apply when a key is missing or not an Integer: no divider, a corner radius of
        // 12 and a top margin of 10. The radius is treated as dp and converted with dip2px at
        // layout time.
        int dividerHeight = getStyle(style, "dividerHeight", 0);
        int cornerRadius = getStyle(style, "cornerRadius", 12);
        int marginTop = getStyle(style, "marginTop", 10);

        CardLayoutHelper cardLayoutHelper = new CardLayoutHelper(dividerHeight, count);
        cardLayoutHelper.setCornerRadius(cornerRadius);
        cardLayoutHelper.setMarginTop(marginTop);
        return cardLayoutHelper;
    }

    @NonNull
    @Override
    public String layoutType() {
        return "card";
    }

    /**
     * Cards add no placeholder component.
     */
    @Nullable
    @Override
    public UMFRenderComponent generatorNewComponent(@Nullable UMFRenderComponent lastComponent) {
        return null;
    }


    /**
     * Per-section helper whose range holds the adapter positions of the card's items. layoutViews
     * and afterEachViewDidLayout compare positions against that range to find the first and last
     * item.
     */
    public static class CardLayoutHelper extends BaseLayoutHelper {
        private String TAG = "CardLayoutHelper";

        private int mDividerHeight = 0;
        /**
         * Set by checkAnchorInfo and cleared at the end of each layoutViews call, so only the
         * first view laid out after an anchor check skips the divider spacing.
         */
        private boolean mLayoutWithAnchor = false;
        private int mCornerRadius;
        private int mMarginTop;

        public CardLayoutHelper() {
            this(0);
        }

        public CardLayoutHelper(int dividerHeight) {
            this(dividerHeight, 0);
        }

        /**
         * count becomes the number of items this helper spans; setDividerHeight clamps a negative
         * divider height to 0.
         */
        public CardLayoutHelper(int dividerHeight, int count) {
            setItemCount(count);
            setDividerHeight(dividerHeight);
        }

        public void setDividerHeight(int dividerHeight) {
            this.mDividerHeight = dividerHeight < 0 ? 0 : dividerHeight;
        }

        public void setCornerRadius(int cornerRadius) {
            this.mCornerRadius = cornerRadius < 0 ? 0 : cornerRadius;
        }

        /**
         * Runs after each child is placed; only views implementing IUMFRoundCornerView are
         * changed.
         */
        private void afterEachViewDidLayout(@NonNull View child, int currentPosition) {
            if (child instanceof IUMFRoundCornerView) {
                Range<Integer> range = this.getRange();
                UMFLogger.get().d(TAG, "afterEachViewDidLayout#currentPosition=" + currentPosition + ",range=" + range);
                int lower = range.getLower();
                int upper = range.getUpper();

                // The lowest position in the range gets the corner radius, converted from dp to
                // pixels. A one-item range such as [5,5] gets the single-argument setRadius;
                // otherwise the two-argument form with 0 is used.
                if (lower == currentPosition) {
                    int cornerRadiusPx = UMFDisplayUtil.dip2px(child.getContext(), mCornerRadius);
                    if (lower == upper) {
                        //当前的position是最后一个
                        //上下都需要radius
                        ((IUMFRoundCornerView) child).setRadius(cornerRadiusPx);
                    } else {
                        ((IUMFRoundCornerView) child).setRadius(0, cornerRadiusPx);
                    }

                    // The first item also carries the card's top margin, converted from dp.
                    // setLayoutParams is called only when the value differs, since setting params
                    // requests a new layout.
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        int marginTop = UMFDisplayUtil.dip2px(child.getContext(), this.getMarginTop());
                        if (marginTop != ((ViewGroup.MarginLayoutParams) lp).topMargin) {
                            ((ViewGroup.MarginLayoutParams) lp).topMargin = marginTop;
                            child.setLayoutParams(lp);
                        }
                    }


                } else if (upper == currentPosition) {
                    // The highest position in a multi-item range gets the radius through the
                    // two-argument form with 1; middle items are not touched here.
                    int cornerRadiusPx = UMFDisplayUtil.dip2px(child.getContext(), mCornerRadius);
                    ((IUMFRoundCornerView) child).setRadius(1, cornerRadiusPx);
                }
            }
        }

        /**
         * Lays out one child per call and reports the space it used in result.mConsumed.
         */
        @Override
        public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                                VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                                LayoutManagerHelper helper) {
            // Returns without consuming anything if the position is outside this helper's range or
            // nextView yields no view.
            if (isOutOfRange(layoutState.getCurrentPosition())) {
                return;
            }
            int currentPosition = layoutState.getCurrentPosition();

            View child = nextView(recycler, layoutState, helper, result);
            if (child == null) {
                return;
            }

            // retrieves enableMarginOverLap from LayoutManagerHelper
            boolean enableMarginOverLap = helper.isEnableMarginOverLap();

            // retrieves layout params from child
            VirtualLayoutManager.LayoutParams params = (VirtualLayoutManager.LayoutParams) child.getLayoutParams();

            final boolean layoutInVertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
            final boolean continuousLayout = layoutState.getLayoutDirection()
                    == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_END;

            // calculate whether child is first/last view
            final boolean isFirst;
            final boolean isLast;

            // Layout toward the end runs from lower to upper. Layout toward the start arrives in
            // reverse, so with range [3,7] position 7 is first and 3 is last.
            if (continuousLayout) {
                isFirst = currentPosition == getRange().getLower();
                isLast = currentPosition == getRange().getUpper();
            } else {
                isFirst = currentPosition == getRange().getUpper();
                isLast = currentPosition == getRange().getLower();
            }

            int startSpace = 0;
            int endSpace = 0;

            // Edge spacing is added only at the two ends of the range.
            if (isFirst) {
                startSpace = computeStartSpace(helper, layoutInVertical, continuousLayout, enableMarginOverLap);
            }

            if (isLast) {
                endSpace = computeEndSpace(helper, layoutInVertical, continuousLayout, enableMarginOverLap);
            }

            int maginSpace = 0;
            // The gap between items is the merged margins when the manager enables margin overlap,
            // and the divider height otherwise.
            if (!isFirst) {
                if (enableMarginOverLap) {
                    if (continuousLayout) {
                        int topMargin = params.topMargin;
                        // top + prevBottom
                        View prevView = helper.findViewByPosition(currentPosition - 1);
                        int prevBottomMargin = 0;
                        if (prevView != null) {
                            prevBottomMargin = ((VirtualLayoutManager.LayoutParams) prevView.getLayoutParams()).bottomMargin;
                        }

                        // If either margin is negative the two are summed: a previous bottom of -4
                        // and a top of 10 give 6. Otherwise the larger wins: 8 and 12 give 12.
                        if (prevBottomMargin < 0 || topMargin < 0) {
                            maginSpace = topMargin + prevBottomMargin;
                        } else {
                            maginSpace = Math.max(Math.max(prevBottomMargin, topMargin), 0);
                        }
                    } else {
                        // Laying out toward the start pairs this child's bottom margin with the
                        // next view's top margin by the same rule.
                        int bottomMargin = params.bottomMargin;
                        // bottom + nextTop
                        View nextView = helper.findViewByPosition(currentPosition + 1);
                        int nextTopMargin = 0;
                        if (nextView != null) {
                            nextTopMargin = ((VirtualLayoutManager.LayoutParams) nextView.getLayoutParams()).topMargin;
                        }

                        if (bottomMargin < 0 || nextTopMargin < 0) {
                            maginSpace = bottomMargin + nextTopMargin;
                        } else {
                            maginSpace = Math.max(Math.max(bottomMargin, nextTopMargin), 0);
                        }
                    }

                } else if (!mLayoutWithAnchor) {
                    maginSpace = mDividerHeight;
                }
            }

            // do layout here
            // consume height
            final int widthSpec = helper.getChildMeasureSpec(helper.getContentWidth() - helper.getPaddingLeft()
                            - helper.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding(),
                    params.width, !layoutInVertical);
            // The available width is the content width minus the manager's horizontal padding and
            // this helper's horizontal margin and padding.
            final int width = helper.getContentWidth() - helper.getPaddingLeft()
                    - helper.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
            float ratio = params.mAspectRatio;
            int heightSpec;
            // A positive aspect ratio on the child, or failing that on the helper, fixes the
            // height exactly. A width of 300 with ratio 1.5 gives (int)(200 + 0.5) = 200. NaN or
            // non-positive ratios fall back to the params height.
            if (!Float.isNaN(ratio) && ratio > 0f) {
                heightSpec = View.MeasureSpec.makeMeasureSpec((int) (width / ratio + 0.5f), View.MeasureSpec.EXACTLY);
            } else if (!Float.isNaN(this.getAspectRatio()) && this.getAspectRatio() > 0f) {
                heightSpec = View.MeasureSpec.makeMeasureSpec((int) (width / this.getAspectRatio() + 0.5), View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = helper.getChildMeasureSpec(helper.getContentHeight() - helper.getPaddingTop()
                                - helper.getPaddingBottom() - this.getVerticalMargin() - getVerticalPadding(),
                        params.height, layoutInVertical);
            }

            // With overlap enabled the margins are already folded into maginSpace, so the child is
            // measured without them.
            if (!enableMarginOverLap) {
                helper.measureChildWithMargins(child, widthSpec, heightSpec);
            } else {
                helper.measureChild(child, widthSpec, heightSpec);
            }

            OrientationHelperEx orientationHelper = helper.getMainOrientationHelper();

            // The space consumed along the main axis is the decorated size plus edge spacing plus
            // the gap: a height of 120 with a gap of 8 and no edges consumes 128.
            result.mConsumed = orientationHelper.getDecoratedMeasurement(child)
                    + startSpace + endSpace + maginSpace;

            // everything is ready let's layout
            int left;
            int top;
            int right;
            int bottom;

            // In vertical layout the child is anchored at the inner left edge, or at the inner
            // right edge in RTL.
            if (helper.getOrientation() == VirtualLayoutManager.VERTICAL) {
                if (helper.isDoLayoutRTL()) {
                    right = helper.getContentWidth() - helper.getPaddingRight() - mMarginRight - mPaddingRight;
                    left = right - orientationHelper.getDecoratedMeasurementInOther(child);
                } else {
                    left = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;
                    right = left + orientationHelper.getDecoratedMeasurementInOther(child);
                }

                if (layoutState.getLayoutDirection()
                        == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                    // Toward the start, the child ends at the offset minus spacing and extends
                    // backward. Toward the end, it begins after the offset plus spacing.
                    bottom = layoutState.getOffset() - startSpace - (isFirst ? 0 : maginSpace);
                    top = bottom - orientationHelper.getDecoratedMeasurement(child);
                } else {
                    top = layoutState.getOffset() + startSpace + (isFirst ? 0 : maginSpace);
                    bottom = top + orientationHelper.getDecoratedMeasurement(child);
                }
            } else {
                // In horizontal layout the child sits below the top padding and margin, and the
                // offsets move along x instead of y.
                top = helper.getPaddingTop() + getMarginTop() + mPaddingTop;
                bottom = top + orientationHelper.getDecoratedMeasurementInOther(child);

                if (layoutState.getLayoutDirection()
                        == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_START) {
                    right = layoutState.getOffset() - startSpace - (isFirst ? 0 : maginSpace);
                    left = right - orientationHelper.getDecoratedMeasurement(child);
                } else {
                    left = layoutState.getOffset() + startSpace + (isFirst ? 0 : maginSpace);
                    right = left + orientationHelper.getDecoratedMeasurement(child);
                }
            }

            layoutChildWithMargin(child, left, top, right, bottom, helper);

            handleStateOnResult(result, child);

            mLayoutWithAnchor = false;

            //每渲染完一个要修改一次
            afterEachViewDidLayout(child, currentPosition);

        }

        /**
         * Extra offset when aligning at this helper's edges. At the end, when offset equals the
         * last item index, it is the bottom (or right) margin plus padding. At the start, when
         * offset is 0, it is the negated top (or left) margin plus padding. Any other case uses
         * the base rule.
         */
        @Override
        public int computeAlignOffset(int offset, boolean isLayoutEnd,
                                      boolean useAnchor, LayoutManagerHelper helper) {
            boolean layoutInVertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
            if (isLayoutEnd) {
                if (offset == (getItemCount() - 1)) {
                    return layoutInVertical ? mMarginBottom + mPaddingBottom : mMarginRight + mPaddingRight;
                }
            } else {
                if (offset == 0) {
                    return layoutInVertical ? -getMarginTop() - mPaddingTop : -mMarginLeft - mPaddingLeft;
                }
            }

            return super.computeAlignOffset(offset, isLayoutEnd, useAnchor, helper);
        }

        @Override
        public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo,
                                    LayoutManagerHelper helper) {
            super.checkAnchorInfo(state, anchorInfo, helper);
            // Marks that the next layoutViews call follows an anchor check, once the base class
            // has done its anchor work.
            mLayoutWithAnchor = true;
        }
    }
}
