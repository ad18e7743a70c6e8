/*
 * A tab strip that builds one TextView per title inside a horizontal scroller, with a
 * CommonIndicatorView beneath, and keeps both in sync with a ViewPager. setViewPager installs an
 * internal page listener. That listener passes each callback on to the caller's listener, recolors
 * the titles on every scroll and, once scrolling stops, animates the title strip by the distance
 * the indicator computes. notifyData rebuilds the titles. setViewPager must run before any title
 * is tapped, because the click listener sets the pager's current item. A ScrollerCompat drives the
 * strip animation, and computeScroll advances it one frame at a time.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class CommonIndicatorTabTitleView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    /**
     * An offset added to the pager's scroll position when working out the current tab; it is also
     * handed to the indicator.
     */
    private int mInitScrollX;
    /**
     * The last scroller position already applied, so computeScroll can scroll by only the
     * difference on each frame.
     */
    private int mScrollX;
    private HorizontalScrollView mHorizontalScrollView;
    private CommonIndicatorView mIndicatorView;
    public OnItemClickHandler mItemClickHandler;
    public ViewPager.OnPageChangeListener mPageChangeListener;
    private LinearLayout mTitleContainer;
    private int mSelColor;
    /**
     * The number of tabs. It is read from the attributes and then replaced by the title count in
     * notifyData.
     */
    private int mTabSize;
    private int mTitleSize;
    private View mTopView;
    private int mUnSelColor;
    public ViewPager mViewPager;
    private ScrollerCompat mScrollerCompat;
    /**
     * Holds only the title views this class created, so notifyData can remove exactly those from
     * the container.
     */
    private List<TextView> mTitleTextViews = new ArrayList<>();
    private ViewPager.OnPageChangeListener mInnerChangeListener = new ViewPager.OnPageChangeListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The caller's listener runs first; then the indicator and the title colors are
                // updated from the pager's current scroll.
                if (CommonIndicatorTabTitleView.this.mPageChangeListener != null) {
                    CommonIndicatorTabTitleView.this.mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                CommonIndicatorTabTitleView.this.notifyScroll(CommonIndicatorTabTitleView.this.mViewPager);
                return;
            }
            ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (CommonIndicatorTabTitleView.this.mPageChangeListener != null) {
                    CommonIndicatorTabTitleView.this.mPageChangeListener.onPageSelected(position);
                }
            } else {
                ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, Integer.valueOf(position)});
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (CommonIndicatorTabTitleView.this.mPageChangeListener != null) {
                    CommonIndicatorTabTitleView.this.mPageChangeListener.onPageScrollStateChanged(state);
                }
                // 0 is ViewPager.SCROLL_STATE_IDLE, so the strip moves only once the swipe has
                // settled, not while it is being dragged.
                if (state == 0) {
                    CommonIndicatorTabTitleView.this.notifyScrollIdle();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, Integer.valueOf(state)});
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The tag is the Integer index set in notifyData. mViewPager must already have
                // been set by setViewPager.
                int index = ((Integer) v.getTag()).intValue();
                CommonIndicatorTabTitleView.this.mViewPager.setCurrentItem(index);
                if (CommonIndicatorTabTitleView.this.mItemClickHandler != null) {
                    CommonIndicatorTabTitleView.this.mItemClickHandler.onItemClick(index);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    };

    public interface OnItemClickHandler {
        void onItemClick(int i);
    }

    public CommonIndicatorTabTitleView(Context context) {
        this(context, null);
    }

    public CommonIndicatorTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        // The getters below read by position in this array: 1 is the tab count, 3 the selected
        // color, 4 the title size and 5 the unselected color; positions 0 and 2 are not read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.pw, R.attr.ss, R.attr.v4, R.attr.wn, R.attr.a4_, R.attr.a_l});
        this.mTabSize = typedArray.getInt(1, 1);
        this.mSelColor = typedArray.getColor(3, -65536);
        this.mUnSelColor = typedArray.getColor(5, -16777216);
        this.mTitleSize = typedArray.getInt(4, 12);
        typedArray.recycle();
        this.mTopView = inflate(getContext(), R.layout.j5, this);
        this.mHorizontalScrollView = (HorizontalScrollView) this.mTopView.findViewById(R.id.bfu);
        this.mTitleContainer = (LinearLayout) this.mTopView.findViewById(R.id.bg3);
        this.mIndicatorView = (CommonIndicatorView) this.mTopView.findViewById(R.id.bg4);
        this.mTitleContainer.setBackgroundColor(-1);
        this.mIndicatorView.setTabSize(this.mTabSize);
        this.mScrollerCompat = ScrollerCompat.create(getContext());
    }

    private void initTitleView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The 26dp gap is split evenly, 13dp on each side of every title.
            int padding = LocalDisplay.dp2px(26.0f);
            for (int i = 0; i < this.mTabSize; i++) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The int size goes through TextView.setTextSize(float), which uses sp units.
                textView.setTextSize(this.mTitleSize);
                textView.setPadding(padding / 2, 0, padding / 2, 0);
                this.mTitleContainer.addView(textView, llp);
                this.mTitleTextViews.add(textView);
            }
            return;
        }
        ipChange.ipc$dispatch("initTitleView.()V", new Object[]{this});
    }

    public void setTabSize(int tabSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only stored; notifyData later overwrites this with the length of the data it is
            // given.
            this.mTabSize = tabSize;
        } else {
            ipChange.ipc$dispatch("setTabSize.(I)V", new Object[]{this, Integer.valueOf(tabSize)});
        }
    }

    public void setViewPager(ViewPager viewPager, ViewPager.OnPageChangeListener l) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mViewPager = viewPager;
            this.mPageChangeListener = l;
            // setOnPageChangeListener holds a single listener and replaces any the pager had, so
            // the caller's listener is reached only through mInnerChangeListener.
            this.mViewPager.setOnPageChangeListener(this.mInnerChangeListener);
            return;
        }
        ipChange.ipc$dispatch("setViewPager.(Landroidx/viewpager/widget/ViewPager;Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;)V", new Object[]{this, viewPager, l});
    }

    public void setOnItemClickHandler(OnItemClickHandler l) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mItemClickHandler = l;
        } else {
            ipChange.ipc$dispatch("setOnItemClickHandler.(Lcom/taobao/etao/common/view/CommonIndicatorTabTitleView$OnItemClickHandler;)V", new Object[]{this, l});
        }
    }

    public void notifyData(String[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // mTabSize must be updated before initTitleView, which creates that many views. An
            // empty array leaves no titles, and a null array throws.
            this.mTabSize = data.length;
            // Only the views from the previous call are removed; other children of the container
            // stay in place.
            for (TextView oldView : this.mTitleTextViews) {
                this.mTitleContainer.removeView(oldView);
            }
            this.mTitleTextViews.clear();
            initTitleView();
            // The indicator gets the new views and the new count only after they have been built.
            this.mIndicatorView.setTextViewList(this.mTitleTextViews);
            this.mIndicatorView.setTabSize(this.mTabSize);
            for (int i = 0; i < data.length; i++) {
                TextView child = this.mTitleTextViews.get(i);
                child.setText(data[i]);
                // The index tag lets the shared click listener map a tap to a page.
                child.setTag(Integer.valueOf(i));
                child.setOnClickListener(this.mClickListener);
            }
            return;
        }
        ipChange.ipc$dispatch("notifyData.([Ljava/lang/String;)V", new Object[]{this, data});
    }

    public void notifyData(List<String> data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Converts the list to an array and delegates, so the same rebuild rules apply.
            notifyData(data.toArray(new String[data.size()]));
            return;
        }
        ipChange.ipc$dispatch("notifyData.(Ljava/util/List;)V", new Object[]{this, data});
    }

    public void setInitScrollX(int initScrollX) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mInitScrollX = initScrollX;
            // Also passed to the indicator so that both use the same offset.
            this.mIndicatorView.setInitScrollX(initScrollX);
            return;
        }
        ipChange.ipc$dispatch("setInitScrollX.(I)V", new Object[]{this, Integer.valueOf(initScrollX)});
    }

    public void notifyScroll(ViewPager pager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mIndicatorView.notifyScroll(pager);
            int width = pager.getWidth();
            // A pager that has not been laid out yet reports a width of 0; the screen width is
            // used then so that the division below never divides by zero.
            if (width == 0) {
                width = LocalDisplay.getScreenWidthPixels(pager.getContext());
            }
            // Example: width 1080, scrollX 1620 and mInitScrollX 0 give currentIndex 1, and a
            // fraction of 540/1080 = 0.5 for the gradient.
            int currentIndex = (pager.getScrollX() + this.mInitScrollX) / width;
            int colors[] = UiUtils.getGradientColor(this.mUnSelColor, this.mSelColor, ((float) ((pager.getScrollX() + this.mInitScrollX) % width)) / ((float) width));
            // The current tab gets colors[0], the next tab colors[1] and every other tab the
            // unselected color, so only the two tabs the swipe spans are blended.
            for (int i = 0; i < this.mTitleTextViews.size(); i++) {
                TextView textView = this.mTitleTextViews.get(i);
                if (i == currentIndex) {
                    textView.setTextColor(colors[0]);
                } else if (i == currentIndex + 1) {
                    textView.setTextColor(colors[1]);
                } else {
                    textView.setTextColor(this.mUnSelColor);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, pager});
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // computeScrollOffset returns false once the animation has ended, which stops the
            // frame loop.
            if (this.mScrollerCompat.computeScrollOffset()) {
                int currX = this.mScrollerCompat.getCurrX();
                // Example: with toScrollX 300 and frames at currX 120 and then 300, the strip
                // scrolls by 120 and then by 180.
                int tobeScrollX = currX - this.mScrollX;
                this.mScrollX = currX;
                this.mHorizontalScrollView.scrollBy(tobeScrollX, 0);
                // invalidate schedules another draw, which calls computeScroll again for the next
                // frame.
                invalidate();
            }
            return;
        }
        ipChange.ipc$dispatch("computeScroll.()V", new Object[]{this});
    }

    public void setCurrentItem(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentItem.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void notifyScrollIdle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getMoveX turns the strip's current scroll into a distance to move; 0 means no
            // animation is started.
            int toScrollX = this.mIndicatorView.getMoveX(this.mHorizontalScrollView.getScrollX());
            if (toScrollX != 0) {
                // The scroller starts from 0, so the last applied position is reset to match.
                // Otherwise the first frame's delta would include where the previous animation
                // ended.
                this.mScrollX = 0;
                this.mScrollerCompat.startScroll(0, 0, toScrollX, 0);
                invalidate();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("notifyScrollIdle.()V", new Object[]{this});
    }

    // Entry point for the patch runtime to reach super methods; this class exposes none.
    public static Object ipc$super(CommonIndicatorTabTitleView view, String methodName, Object... args) {
        try {
            // No name is matched, so every call ends in an InstantReloadException, which the catch
            // rethrows unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonIndicatorTabTitleView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
