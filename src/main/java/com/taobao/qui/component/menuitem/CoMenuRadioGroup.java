/*
 * Lays out radio buttons with a one-pixel divider line before each child and one after the last,
 * styled from XML attributes read once at construction. The constructor reads colours, margins and
 * the top and bottom line flags, then builds a global layout listener that is registered only
 * while the group is attached to a window. On each layout pass the listener either rebuilds the
 * whole interleaved child list when the child count has changed, or copies each button's
 * visibility onto the line before it. The margin setters act on the line views held in fields, so
 * they only take effect once the first rebuild has created those lines.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class CoMenuRadioGroup extends RadioGroup {
    /**
     * When this holds an IpChange, each method hands its signature and arguments to it and skips
     * its own body.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;
    private int mBackgroundColor;
    private int mInnerDividerLineColor;
    public int mInnerLineLeftMargin;
    public int mInnerLineRightMargin;
    /**
     * Lines before every child except the first; the top and bottom lines are kept apart from this
     * list.
     */
    public List<View> mInnerLineViews;
    public int mDividerLineColor;
    public int mTopLineLeftMargin;
    /**
     * The line before the first child; its visibility follows mNeedTopLine rather than any button.
     */
    public View mTopLineView;
    public int mBottomLineLeftMargin;
    public View mBottomLineView;
    /**
     * Total child count after the last rebuild, lines included; a layout pass with the same count
     * skips the rebuild, so the lines the group adds itself don't trigger another one.
     */
    public int lastChildCount = 0;
    /**
     * Compared with getGoneChildCount to decide whether line visibilities need syncing; starts at
     * zero.
     */
    public int lastGoneChildCount = 0;
    public boolean mNeedBottomLine;
    public boolean mNeedTopLine;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public CoMenuRadioGroup(Context context) {
        this(context, null);
    }

    public CoMenuRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initDividerLines();
    }

    private void init(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;)V", new Object[]{this, context, attrs});
            return;
        }
        int[] attrsArray = {R.attr.yt, R.attr.yu, R.attr.z3, R.attr.z4, R.attr.z5, R.attr.z6, R.attr.z7, R.attr.z8, R.attr.z9, R.attr.z_, R.attr.za};
        // Values come from the XML attributes first, then the theme attribute R.attr.c, then the
        // style R.style.fq; each index below is a position in attrsArray.
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, R.attr.c, R.style.fq);
        // Each default is the field's current value, still zero or false here, so an absent
        // attribute leaves zero or false.
        mBackgroundColor = ta.getColor(2, mBackgroundColor);
        mDividerLineColor = ta.getColor(3, mDividerLineColor);
        mInnerDividerLineColor = ta.getColor(4, mInnerDividerLineColor);
        mNeedTopLine = ta.getBoolean(8, mNeedTopLine);
        mNeedBottomLine = ta.getBoolean(7, mNeedBottomLine);
        mTopLineLeftMargin = ta.getDimensionPixelSize(9, mTopLineLeftMargin);
        mBottomLineLeftMargin = ta.getDimensionPixelSize(1, mBottomLineLeftMargin);
        mInnerLineLeftMargin = ta.getDimensionPixelSize(5, mInnerLineLeftMargin);
        mInnerLineRightMargin = ta.getDimensionPixelSize(6, mInnerLineRightMargin);
        ta.recycle();
        setBackgroundColor(mBackgroundColor);
    }

    private void initDividerLines() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initDividerLines.()V", new Object[]{this});
            return;
        }
        // Full width and one pixel high; used for every line the listener adds.
        final ViewGroup.MarginLayoutParams lineLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static transient volatile /* synthetic */ IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    return;
                }
                int childCount = getChildCount();
                // Any change of child count, including the first layout after the children are
                // inflated, triggers a full rebuild.
                if (lastChildCount != childCount) {
                    // Drop the lines of an earlier rebuild so only the original children are relinked
                    if (mInnerLineViews != null) {
                        for (View oldLineView : mInnerLineViews) {
                            removeView(oldLineView);
                        }
                    }
                    if (mTopLineView != null) {
                        removeView(mTopLineView);
                    }
                    if (mBottomLineView != null) {
                        removeView(mBottomLineView);
                    }
                    // Recounted after the lines are removed, so the loop below sees only the
                    // non-line children.
                    childCount = getChildCount();
                    // Rebuild the children with a divider line before each child and one at the end
                    List<View> linkChildViews = new ArrayList<>();
                    mInnerLineViews = new ArrayList<>();
                    // With three buttons the loop yields line, button, line, button, line, button;
                    // the first line becomes the top line and the other two go into
                    // mInnerLineViews.
                    for (int i = 0; i < childCount; ++i) {
                        View lineView = new View(getContext());
                        lineView.setBackgroundColor(mDividerLineColor);
                        linkChildViews.add(lineView);
                        linkChildViews.add(getChildAt(i));
                        if (i > 0) {
                            mInnerLineViews.add(lineView);
                        }
                    }
                    View bottomLineView = new View(getContext());
                    bottomLineView.setBackgroundColor(mDividerLineColor);
                    linkChildViews.add(bottomLineView);

                    mTopLineView = linkChildViews.get(0);
                    mBottomLineView = linkChildViews.get(linkChildViews.size() - 1);
                    // Each RadioButton is detached from this group and appended again, so the
                    // final child order matches linkChildViews; the new line views have no parent
                    // and are appended with the one-pixel params.
                    for (View lineView : linkChildViews) {
                        if (lineView instanceof RadioButton && lineView.getParent() != null) {
                            ((ViewGroup) (lineView.getParent())).removeView(lineView);
                            addView(lineView);
                        } else {
                            addView(lineView, lineLayoutParams);
                        }

                    }
                    // For three buttons this is seven (three lines, three buttons, one bottom
                    // line), which equals getChildCount on the next pass and so stops the rebuild
                    // from repeating.
                    lastChildCount = linkChildViews.size();
                    if (mNeedTopLine) {
                        mTopLineView.setVisibility(View.VISIBLE);
                    } else {
                        mTopLineView.setVisibility(View.GONE);
                    }
                    if (mNeedBottomLine) {
                        mBottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        mBottomLineView.setVisibility(View.GONE);
                    }
                    // Margins are reapplied from the fields because the line views were just
                    // recreated.
                    setTopLineLeftMargin(mTopLineLeftMargin);
                    setBottomLineLeftMargin(mBottomLineLeftMargin);
                    setInnerLineLeftMargin(mInnerLineLeftMargin, mInnerLineRightMargin);

                } else if (lastGoneChildCount != getGoneChildCount()) {
                    // Keep each divider line's visibility in sync with the button that follows it
                    for (int i = 0; i < childCount; ++i) {
                        View childView = getChildAt(i);

                        if (i > 0 && childView instanceof RadioButton
                                && (getChildAt(i - 1) != mTopLineView || mNeedTopLine)) {
                            getChildAt(i - 1).setVisibility(childView.getVisibility());
                        }
                    }

                }
            }
        };
    }

    /**
     * Scans every child and counts each GONE one of any kind, divider lines included.
     */
    public int getGoneChildCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getGoneChildCount.()I", new Object[]{this})).intValue();
        }
        int childCount = getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; ++i) {
            if (getChildAt(i).getVisibility() == View.GONE) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Does nothing before the first rebuild, while mTopLineView is null, and leaves
     * mTopLineLeftMargin unchanged, so the next rebuild restores the attribute value.
     */
    public void setTopLineLeftMargin(int margin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTopLineLeftMargin.(I)V", new Object[]{this, new Integer(margin)});
        } else if (mTopLineView != null) {
            // setLayoutParams is called again so the changed margin triggers a new layout.
            ViewGroup.MarginLayoutParams lineLayoutParams = (MarginLayoutParams) mTopLineView.getLayoutParams();
            lineLayoutParams.leftMargin = margin;
            mTopLineView.setLayoutParams(lineLayoutParams);
        }
    }

    public void setBottomLineLeftMargin(int margin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBottomLineLeftMargin.(I)V", new Object[]{this, new Integer(margin)});
        } else if (mBottomLineView != null) {
            ViewGroup.MarginLayoutParams lineLayoutParams = (MarginLayoutParams) mBottomLineView.getLayoutParams();
            lineLayoutParams.leftMargin = margin;
            mBottomLineView.setLayoutParams(lineLayoutParams);
        }

    }

    /**
     * Applies both margins to every inner line but not to the top or bottom line; like the other
     * setters it is a no-op before the first rebuild and leaves the fields unchanged.
     */
    public void setInnerLineLeftMargin(int leftMargin, int rightMargin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setInnerLineLeftMargin.(II)V", new Object[]{this, new Integer(leftMargin), new Integer(rightMargin)});
        } else if (mInnerLineViews != null) {
            for (View innerLineView : mInnerLineViews) {
                MarginLayoutParams lineLayoutParams = (MarginLayoutParams) innerLineView.getLayoutParams();
                lineLayoutParams.rightMargin = rightMargin;
                lineLayoutParams.leftMargin = leftMargin;
                innerLineView.setLayoutParams(lineLayoutParams);
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Added on each attach and removed on detach, so the listener only runs while the group is
        // in a window.
        if (onGlobalLayoutListener != null) {
           this.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (onGlobalLayoutListener != null) {
            this.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    // Routes super calls from patched code, selected by the hash of the method signature
    public static Object ipc$super(CoMenuRadioGroup group, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // A name whose hash matches neither value throws InstantReloadException; one value
            // runs RadioGroup's onDetachedFromWindow, the other its onAttachedToWindow.
            if (hashCode != 949399698) {
                if (hashCode != 1626033557) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/menuitem/CoMenuRadioGroup"));
                }
                group.super$onAttachedToWindow();
                return null;
            }
            group.super$onDetachedFromWindow();
            return null;
        } catch (Throwable undeclared$) {
            // Rethrows the original Throwable unchanged, whether checked or not.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable can be thrown
     * without being declared; the return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to RadioGroup's implementation, which it can't reach
     * through super.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
