/*
 * Builds a row of equal-width tab titles above a TabIndicatorView and keeps both in step with a
 * ViewPager. The constructor inflates the layout and hands the indicator the shared
 * mTitleTextViews list. notifyData then stores the titles and refills that list through
 * initTitleView, so titles appear only after it runs. setViewPager installs an inner page listener
 * that forwards every event to the caller's listener and, on scroll, calls notifyScroll, which
 * moves the indicator and blends title colors between the current and next page. Tapping a title
 * reports its index to mTitileClickListener.
 */
package com.taobao.sns.views.headtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TabTitleView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    public ViewPager mViewPager;
    public OnPageChangeListener mPageChangeListener;
    public TitileClickListener mTitileClickListener;
    private int mTabSize;
    private int mSelColor;
    private int mUnSelColor;
    private String[] mTitleData;
    private View mTopView;
    private LinearLayout mTitleContainer;
    private TabIndicatorView mIndicatorView;
    private TitleInflater mTitleInflater;

    /**
     * The indicator holds this same list object, so initTitleView must clear and refill it rather
     * than replace it, or the indicator would keep measuring stale views.
     */
    private List<TextView> mTitleTextViews = new ArrayList<>();

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.pw,
                R.attr.ss,
                R.attr.v4,
                R.attr.wn,
                R.attr.a4_,
                R.attr.a_l
        });
        // Index 1 is the tab count (default 1), index 3 the selected text color (default red) and
        // index 5 the unselected color (default black).
        mTabSize = array.getInt(1, 1);
        mSelColor = array.getColor(3, Color.RED);
        mUnSelColor = array.getColor(5, Color.BLACK);
        array.recycle();

        // Inflates into this layout; the container and indicator are then looked up in the
        // inflated tree.
        mTopView = inflate(getContext(), R.layout.ws, this);
        mTitleContainer = (LinearLayout) mTopView.findViewById(R.id.bg3);
        mIndicatorView = (TabIndicatorView) mTopView.findViewById(R.id.bg4);
        mIndicatorView.setTabSize(mTabSize);
        mIndicatorView.setTitleViews(mTitleTextViews);
    }


    private View.OnClickListener mClickListener = new OnClickListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                return;
            }
            // The tag holds the tab index that initTitleView set on the text view.
            int seq = (Integer) view.getTag();
            mViewPager.getCurrentItem();
            if (mTitileClickListener != null) {
                mTitileClickListener.onClick(seq);
            }
        }
    };

    private void initTitleView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTitleView.()V", new Object[]{this});
            return;
        }
        TextView curView;
        View title;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mTitleContainer.removeAllViews();
        mTitleTextViews.clear();
        // mTitleData must hold at least mTabSize entries; notifyData sets both from the same
        // array, so they match.
        for (int i = 0; i < mTabSize; i++) {
            if (mTitleInflater != null) {
                // With a custom inflater, doInflater supplies the view added to the row and
                // getTitleView supplies the text view that gets the tag, the click handler, the
                // text and a place in mTitleTextViews.
                title = mTitleInflater.doInflater(i, inflater);
                curView = mTitleInflater.getTitleView();
            } else {
                title = defaultInflater(i, mTitleData[i]);
                curView = (TextView) title;
            }
            curView.setTag(i);
            curView.setOnClickListener(mClickListener);
            curView.setText(mTitleData[i]);
            // Zero width with weight 1 splits the container evenly among all titles.
            LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            param.weight = 1;
            mTitleContainer.addView(title, param);
            mTitleTextViews.add(curView);
        }
    }

    private View defaultInflater(int i, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("defaultInflater.(ILjava/lang/String;)Landroid/view/View;", new Object[]{this, new Integer(i), msg});
        }
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTag(i);
        tv.setOnClickListener(mClickListener);
        // The first tab starts in the selected color and the rest in the unselected one, until the
        // first notifyScroll recolors them.
        if (i == 0) {
            tv.setTextColor(mSelColor);
        } else {
            tv.setTextColor(mUnSelColor);
        }
        tv.setTag(i);
        tv.setText(msg);
        return tv;
    }

    public void setViewPager(ViewPager viewPager, @Nullable OnPageChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewPager.(Landroidx/viewpager/widget/ViewPager;Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;)V", new Object[]{this, viewPager, listener});
            return;
        }
        mViewPager = viewPager;
        mPageChangeListener = listener;
        // The pager's listener is replaced by the inner one, which forwards every event to the
        // listener passed here.
        mViewPager.setOnPageChangeListener(mInnerChangeListener);
    }

    public void setTitleInflater(TitleInflater titleInflater) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleInflater.(Lcom/taobao/sns/views/headtab/TabTitleView$TitleInflater;)V", new Object[]{this, titleInflater});
            return;
        }
        mTitleInflater = titleInflater;
    }


    public void setTitileClickListener(TitileClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitileClickListener.(Lcom/taobao/sns/views/headtab/TabTitleView$TitileClickListener;)V", new Object[]{this, listener});
        } else {
            mTitileClickListener = listener;
        }
    }

    public void notifyData(String[] msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyData.([Ljava/lang/String;)V", new Object[]{this, msgs});
            return;
        }
        // The tab count follows the new data, so a shorter or longer array changes how many titles
        // are built.
        mTabSize = msgs.length;
        mTitleData = msgs;
        initTitleView();
    }


    public void notifyData(List<String> msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyData.(Ljava/util/List;)V", new Object[]{this, msgs});
        } else {
            notifyData(msgs.toArray(new String[0]));
        }
    }

    public void notifyScroll(ViewPager mViewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, mViewPager});
            return;
        }
        // The indicator works out the same page and fraction on its own from the pager.
        mIndicatorView.notifyScroll(mViewPager);
        int width = mViewPager.getWidth();
        int scrollx = mViewPager.getScrollX();
        float widthF = width;
        int pos = scrollx / width;
        float percent = scrollx % widthF / widthF;
        // Two colors are produced for this fraction; the first goes to the title at pos and the
        // second to the title after it.
        int colors[] = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        // Example: width 1080 and scrollX 540 give pos 0 and percent 0.5, so title 0 gets
        // colors[0], title 1 gets colors[1] and every other title gets mUnSelColor.
        for (int j = 0; j < mTitleTextViews.size(); j++) {
            TextView curtext = mTitleTextViews.get(j);
            if (j == pos) {
                curtext.setTextColor(colors[0]);
            } else if (j == pos + 1) {
                curtext.setTextColor(colors[1]);
            } else {
                curtext.setTextColor(mUnSelColor);
            }
        }
    }

    private OnPageChangeListener mInnerChangeListener = new OnPageChangeListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                return;
            }
            // The caller's listener is told first, then the titles and the indicator are updated
            // from the stored pager's scroll offset rather than from these arguments.
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            notifyScroll(mViewPager);
        }

        @Override
        public void onPageSelected(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                return;
            }
            // Page selection only forwards; colors follow the scroll callbacks alone.
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
                return;
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(i);
            }
        }
    };

    // Instant Run hook for calling super implementations; none are patched here
    public static Object ipc$super(TabTitleView view, String name, Object... args) {
        // No super calls are handled here, so every name ends in InstantReloadException.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/views/headtab/TabTitleView"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets callers supply their own title layout. getTitleView is called right after doInflater
     * and should return the text view inside the view just inflated for that index.
     */
    public interface TitleInflater {
        View doInflater(int index, LayoutInflater context);

        TextView getTitleView();
    }

    /**
     * Receives the index of the title that was tapped.
     */
    public interface TitileClickListener {
        void onClick(int index);
    }

}
