/*
 * Builds a horizontally scrolling row of session title items that follows a ViewPager. renderTitle
 * fills the row and hands the items to the rounded indicator, notifyScroll recolours items while
 * pages are dragged, and a tap on an item moves the pager to that page. When the pager settles,
 * notifyScrollIdle asks the indicator how far the row should move and starts a ScrollerCompat,
 * which computeScroll drains step by step into the HorizontalScrollView. The one-argument
 * renderTitle reads a state per title from mStates, so the two-argument form has to set mStates
 * before it. Each method first forwards its call to the static $ipChange hook through ipc$dispatch
 * when that hook is set.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonLimitRobTitleView extends CommonTitleBaseView implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Item views in page order: index j here is also the tag on the item and the pager page it
     * stands for.
     */
    private List<CommonLimitRobSingleTitleItemView> mItemViews = new ArrayList();
    private HorizontalScrollView mHorizontalScrollView;
    private CommonRoundedIndicatorView<CommonLimitRobSingleTitleItemView> mIndicatorView;
    /**
     * Pager offset captured whenever the pager's own scrollX reads 0, then added to later readings
     * to get an absolute position across pages.
     */
    private int mInitScrollX;
    /**
     * Last scroller x already applied to the HorizontalScrollView, so computeScroll scrolls only
     * by the difference from it.
     */
    private int mScrollX;
    private ScrollerCompat mScrollerCompat;
    /**
     * State strings paired by index with the titles; each title needs an entry here.
     */
    private String[] mStates;
    private LinearLayout mTitleContainer;
    private View mTopView;

    public CommonLimitRobTitleView(Context mContext) {
        this(mContext, null);
    }

    public CommonLimitRobTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Inflates the layout into this view and keeps its parts. The selected colour comes from
     * resources, and -1 as an ARGB int is opaque white for unselected text. It returns the
     * container that receives the title items.
     */
    @Override
    public ViewGroup initView(Context context, AttributeSet attributeSet) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSelColor = getResources().getColor(R.color.rk);
            this.mUnSelColor = -1;
            this.mTopView = inflate(getContext(), R.layout.it, this);
            this.mHorizontalScrollView = (HorizontalScrollView) this.mTopView.findViewById(R.id.bfu);
            this.mTitleContainer = (LinearLayout) this.mTopView.findViewById(R.id.bg3);
            this.mIndicatorView = (CommonRoundedIndicatorView) this.mTopView.findViewById(R.id.bg4);
            this.mScrollerCompat = ScrollerCompat.create(getContext());
            return this.mTitleContainer;
        }
        return (ViewGroup)ipChange.ipc$dispatch("initView.(Landroid/content/Context;Landroid/util/AttributeSet;)Landroid/view/ViewGroup;", new Object[]{this, context, attributeSet});
    }

    /**
     * Stores the states before delegating, because the one-argument renderTitle reads mStates[i]
     * for every title. strArr2 therefore needs at least as many entries as strArr.
     */
    public void renderTitle(String[] strArr, String[] strArr2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("renderTitle.([Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, strArr, strArr2});
            return;
        }
        this.mStates = strArr2;
        renderTitle(strArr);
    }

    /**
     * Without a hook it returns null. The titles are built as CommonLimitRobSingleTitleItemView
     * objects in renderTitle instead.
     */
    @Override
    public TextView renderTitleView(int index, String title, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TextView)ipChange.ipc$dispatch("renderTitleView.(ILjava/lang/String;Landroid/view/ViewGroup;)Landroid/widget/TextView;", new Object[]{this, Integer.valueOf(index), title, viewGroup});
        }
        return null;
    }

    @Override
    public void renderTitle(String[] strArr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("renderTitle.([Ljava/lang/String;)V", new Object[]{this, strArr});
        } else if (strArr != null) {
            // All three collections are cleared together so that the container children,
            // mItemViews, the inherited title list and the tags stay aligned after a re-render.
            this.mTitleContainer.removeAllViews();
            this.mTitleViewList.clear();
            this.mItemViews.clear();
            // Each item is 71dp wide and fills the height (-1 is MATCH_PARENT). One LayoutParams
            // object is shared by all items.
            int dp2px = LocalDisplay.dp2px(71.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px, -1);
            for (int i = 0; i < strArr.length; i++) {
                // An 8dp spacer goes before the first item and another after the last. With three
                // titles the container holds spacer, three items, spacer, so child indexes are
                // offset by one from page indexes.
                if (i == 0) {
                    View view = new View(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.dp2px(8.0f), -1));
                    this.mTitleContainer.addView(view);
                }
                CommonLimitRobSingleTitleItemView commonLimitRobSingleTitleItemView = new CommonLimitRobSingleTitleItemView(getContext());
                // The tag is the page index that onClick hands to the ViewPager.
                commonLimitRobSingleTitleItemView.setTag(Integer.valueOf(i));
                commonLimitRobSingleTitleItemView.setOnClickListener(this);
                // A fixed suffix is appended to each title. The state comes from mStates at the
                // same index.
                commonLimitRobSingleTitleItemView.notifyData(strArr[i] + "\u573a", this.mStates[i]);
                this.mTitleContainer.addView(commonLimitRobSingleTitleItemView, layoutParams);
                this.mItemViews.add(commonLimitRobSingleTitleItemView);
                this.mTitleViewList.add(commonLimitRobSingleTitleItemView.getTime());
                if (i == strArr.length - 1) {
                    View view2 = new View(getContext());
                    view2.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.dp2px(8.0f), -1));
                    this.mTitleContainer.addView(view2);
                }
            }
            // The indicator gets the same list, so its positions match pages by index.
            this.mIndicatorView.setTextViewList(this.mItemViews);
        }
    }

    /**
     * Maps the pager position to a page index i and a fraction of the way to the next page.
     * UiUtils.getGradientColor's first colour goes to item i, its second to item i+1, and every
     * other item gets the unselected colour. Example: width 1080 and absolute scrollX 1620 give i
     * = 1 and fraction 540 / 1080 = 0.5, so items 1 and 2 take the two returned colours.
     */
    @Override
    public void notifyScroll(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        this.mIndicatorView.notifyScroll(viewPager);
        int width = viewPager.getWidth();
        // A pager that has not been laid out reports width 0. The screen width is used instead, so
        // the division and modulo below never divide by zero.
        if (width == 0) {
            width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        }
        // A zero scrollX is taken to mean the pager sits at its current item, so that page times
        // width becomes the base offset. For page 2 at width 1080 the base is 2160.
        if (viewPager.getScrollX() == 0) {
            this.mInitScrollX = viewPager.getCurrentItem() * width;
        }
        int scrollX = viewPager.getScrollX() + this.mInitScrollX;
        float f = (float) width;
        int i = scrollX / width;
        int[] gradientColor = UiUtils.getGradientColor(this.mUnSelColor, this.mSelColor, scrollX % f / f);
        for (int j = 0; j < this.mItemViews.size(); j++) {
            CommonLimitRobSingleTitleItemView commonLimitRobSingleTitleItemView = this.mItemViews.get(j);
            if (j == i) {
                commonLimitRobSingleTitleItemView.notifyTextColor(gradientColor[0]);
            } else if (j == i + 1) {
                commonLimitRobSingleTitleItemView.notifyTextColor(gradientColor[1]);
            } else {
                commonLimitRobSingleTitleItemView.notifyTextColor(this.mUnSelColor);
            }
        }
    }

    /**
     * Uses the clicked item's tag as the page index. Tapping the page already shown does nothing.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (((Integer) view.getTag()).intValue() != this.mViewPager.getCurrentItem()) {
            this.mViewPager.setCurrentItem(((Integer) view.getTag()).intValue());
        }
    }

    /**
     * Runs on each redraw. While the scroller is active it scrolls the row by the change since the
     * last step and invalidates to get another frame. Example: for moveX 120 with steps at 30, 75
     * and 120, the row scrolls by 30, 45 and 45, 120 in total.
     */
    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("computeScroll.()V", new Object[]{this});
        } else if (this.mScrollerCompat.computeScrollOffset()) {
            int currX = this.mScrollerCompat.getCurrX();
            this.mHorizontalScrollView.scrollBy(currX - this.mScrollX, 0);
            this.mScrollX = currX;
            invalidate();
        }
    }

    /**
     * State 0 is ViewPager.SCROLL_STATE_IDLE. Only then is the row realigned; dragging and
     * settling states are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (i == 0) {
                notifyScrollIdle();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, Integer.valueOf(i)});
    }

    /**
     * Asks the indicator for the distance to move from the row's current scroll position. A
     * nonzero value starts an animated scroll from 0 to moveX; mScrollX is reset first so that
     * computeScroll's deltas start from zero.
     */
    private void notifyScrollIdle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int moveX = this.mIndicatorView.getMoveX(this.mHorizontalScrollView.getScrollX());
            if (moveX != 0) {
                this.mScrollX = 0;
                this.mScrollerCompat.startScroll(0, 0, moveX, 0);
                invalidate();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyScrollIdle.()V", new Object[]{this});
    }

    /**
     * No superclass methods are routed here, so any name throws InstantReloadException, which is
     * then rethrown unchecked.
     */
    public static Object ipc$super(CommonLimitRobTitleView commonLimitRobTitleView, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonLimitRobTitleView"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The generic cast lets any Throwable escape without a throws clause. The method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
