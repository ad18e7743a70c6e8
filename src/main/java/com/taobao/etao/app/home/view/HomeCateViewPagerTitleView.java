/*
 * Builds a horizontally scrolling row of tab titles for a ViewPager and keeps their colors and an
 * indicator in step with page scrolling. renderTitle fills the row with one TextView per title,
 * tagged with its index, and shares that list with the indicator set up in initView. Clicking a
 * title moves the pager through onClick. As the pager scrolls, onPageScrolled feeds notifyScroll,
 * which blends the selected color between the current title and the next one. When the pager goes
 * idle, notifyScrollIdle asks the indicator for a correction distance, and computeScroll animates
 * the title row by that amount through a ScrollerCompat. setViewPager must be called before clicks
 * or scroll callbacks arrive, since both read mViewPager.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonCateViewPagerTitleIndicatior;
import com.taobao.etao.common.view.CommonHorizonScrollView;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCateViewPagerTitleView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * When set, each method that checks this hook forwards its call with its signature string and
     * returns at once instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private View mTopView;
    private CommonHorizonScrollView mHorizontalScrollView;
    private CommonCateViewPagerTitleIndicatior mIndicator;
    private LinearLayout mItemContainer;
    private String[] mTitleList;
    private ViewPager mViewPager;
    /**
     * Last x reported by mScrollerCompat. computeScroll scrolls the row by the gap from this
     * value, so it is reset to 0 whenever a new scroll starts at 0.
     */
    private int mScrollX;
    private ScrollerCompat mScrollerCompat;
    /**
     * Title views in page order. The same list object is handed to mIndicator, so it is cleared
     * and refilled in place and never replaced.
     */
    private List<TextView> mTextViewList = new ArrayList<>();

    private View mScrollRightIndicator;
    private View mScrollLeftIndicator;
    /**
     * notifyScroll blends between these two colors: unselected titles are black, and the selected
     * one uses the resource color read in the constructor.
     */
    private int mUnSelColor = Color.BLACK;
    private int mSelColor;
    /**
     * Pixel offset of the current page, captured while the pager's own scrollX is 0 and added to
     * the live scrollX in notifyScroll.
     */
    private int mInitScrollX;


    public HomeCateViewPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelColor = context.getResources().getColor(R.color.s4);
        initView();
    }

    public HomeCateViewPagerTitleView(Context context) {
        this(context, null);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // View.inflate with this view as root adds the layout to it and returns it, so mTopView is
        // this view itself.
        mTopView = View.inflate(getContext(), R.layout.p0, this);
        mHorizontalScrollView = (CommonHorizonScrollView) mTopView.findViewById(R.id.aeb);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.bsp);
        mIndicator = (CommonCateViewPagerTitleIndicatior) mTopView.findViewById(R.id.aec);
        // The indicator gets the live list, so it sees the views that renderTitle adds later.
        mIndicator.setTextViewList(mTextViewList);

        mScrollRightIndicator = mTopView.findViewById(R.id.bsv);
        mScrollLeftIndicator = mTopView.findViewById(R.id.bss);
        mHorizontalScrollView.setLeftView(mScrollLeftIndicator);
        mHorizontalScrollView.setRightView(mScrollRightIndicator);

        mScrollerCompat = ScrollerCompat.create(getContext());

    }

    public void renderTitle(String[] rootName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("renderTitle.([Ljava/lang/String;)V", new Object[]{this, rootName});
            return;
        }
        // The rebuild is skipped only when the very same array instance is passed again; an equal
        // but new array rebuilds every view.
        if (mTitleList == rootName) {
            return;
        }
        // Old views and list entries are dropped together, so list index i stays the view at child
        // index i and the title for page i.
        mItemContainer.removeAllViews();
        mTextViewList.clear();
        // Each title is as wide as its text plus padding and as tall as the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < rootName.length; i++) {
            TextView textView = getTitleView(i, rootName[i]);
            mItemContainer.addView(textView, params);
            mTextViewList.add(textView);
        }
        // Stored after the loop so that the next call can detect the same array.
        mTitleList = rootName;
    }

    private TextView getTitleView(int position, String title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (TextView) ipChange.ipc$dispatch("getTitleView.(ILjava/lang/String;)Landroid/widget/TextView;", new Object[]{this, new Integer(position), title});
        }
        // 22dp of total horizontal padding, split into 11dp on each side.
        int padding = LocalDisplay.dp2px(22.0F);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15.0F);
        textView.setPadding(padding / 2, 0, padding / 2, 0);
        // onClick reads this position tag to pick the page.
        textView.setTag(Integer.valueOf(position));
        textView.setText(title);
        textView.setOnClickListener(this);

        // Only the first title starts in the selected color; after that, colors come from
        // notifyScroll.
        if (position == 0) {
            textView.setTextColor(mSelColor);
        } else {
            textView.setTextColor(mUnSelColor);
        }
        return textView;
    }

    public void setViewPager(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setViewPager.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        mViewPager = viewPager;
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (view instanceof TextView) {
            // The cast relies on the Integer tag set in getTitleView, and the index is the page to
            // show.
            int index = (Integer) view.getTag();
            mViewPager.setCurrentItem(index);
        }
    }

    public void notifyScroll(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        final int width = viewPager.getWidth();
        // While the pager's scrollX is 0, the current item times the width gives the page offset;
        // for example, item 2 at width 1080 stores 2160.
        if (viewPager.getScrollX() == 0) {
            mInitScrollX = viewPager.getCurrentItem() * width;
        }
        final int scrollX = viewPager.getScrollX();
        int totalScrollX = mInitScrollX + scrollX;
        // A pager that is not laid out yet has width 0, and returning here keeps the divisions
        // below from dividing by zero.
        if (width == 0) {
            return;
        }
        // Example: width 1080, mInitScrollX 0 and scrollX 1620 give totalScrollX 1620, currItem 1
        // and percent 0.5, so title 1 gets colors[0], title 2 gets colors[1] and the rest are
        // unselected.
        final int currItem = totalScrollX / width;
        final float percent = (totalScrollX % width) / (float) width;
        int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView textView = mTextViewList.get(i);
            if (i == currItem) {
                textView.setTextColor(colors[0]);
            } else if (i == currItem + 1) {
                textView.setTextColor(colors[1]);
            } else {
                textView.setTextColor(mUnSelColor);
            }
        }
        mIndicator.notifyScroll(mViewPager);
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("computeScroll.()V", new Object[]{this});
            return;
        }
        // computeScrollOffset returns false once the animation ends, which stops this frame loop.
        if (mScrollerCompat.computeScrollOffset()) {
            int currX = mScrollerCompat.getCurrX();
            // The scroller reports absolute positions from 0 to moveX, so only the step since the
            // last frame is applied; for example, currX 30 after 10 scrolls the row by 20.
            int dltx = currX - mScrollX;
            mScrollX = currX;
            mHorizontalScrollView.scrollBy(dltx, 0);
            // Redrawing makes the framework call computeScroll again for the next frame.
            invalidate();
        }
    }

    public void notifyScrollIdle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("notifyScrollIdle.()V", new Object[]{this});
            return;
        }
        // getMoveX takes the row's current scroll position and returns a distance to move; 0 means
        // no animation is started.
        int moveX = mIndicator.getMoveX(mHorizontalScrollView.getScrollX());
        if (moveX != 0) {
            // Reset so that the first delta in computeScroll is measured from the scroller's start
            // at 0.
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, moveX, 0);
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
            return;
        }
        // All offset arguments are ignored, because notifyScroll reads the pager's scroll state
        // directly.
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
            return;
        }
        // Only the idle state, reached after a drag or settle ends, triggers the row correction.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            notifyScrollIdle();
        }
    }

    // Instant-reload hook for super calls; this class exposes none.
    public static Object ipc$super(HomeCateViewPagerTitleView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeCateViewPagerTitleView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the inferred type parameter lets any Throwable, checked or not, be thrown from a
     * method that declares only RuntimeException, so call sites can write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
