/*
 * A popup that shows one Weex frame per tab, using the tab list in the global video info, inside a
 * ViewPager tied to a MultiSlidingTabStrip. onCreateContentView inflates the layout, finds the
 * pager and strip, and then builds the frames and adapter through initParams. Only after that does
 * it bind the strip to the pager. mCurFrame holds the frame on screen: page selection changes it,
 * and show() and hide() pass on to it. destroy() tears down every frame and then the strip.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.ui.weex.WeexAucLiveFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

public class MultiTabWeexPopupView extends BaseGoodsPackagePopupView {

    /*
    * 多tab的小弹窗
    * */

    private ViewPager mViewPager;
    private MultiSlidingTabStrip mSlidingTabStrip;
    /**
     * This is taken straight from the video info; the adapter's page titles are read from it by
     * index.
     */
    public ArrayList<VideoInfo.ItemListTabInfo> mTabInfos;
    /**
     * Index i holds the frame for tab i and pager page i.
     */
    public ArrayList<WeexAucLiveFrame> mLiveFrames;
    /**
     * This stays null when the video info has no tab list, so show() and hide() then reach only
     * the base popup.
     */
    public WeexAucLiveFrame mCurFrame;

    public MultiTabWeexPopupView(@NonNull Context context, @NonNull ViewGroup rootView) {
        super(context, rootView);
    }

    public MultiTabWeexPopupView(@NonNull Context context, @NonNull ViewGroup rootView, boolean fromRight) {
        super(context, rootView, fromRight);
    }

    @Override
    public void showPackage() {
        show();
    }

    @Override
    public void show() {
        super.show();
        if (mCurFrame != null) {
            mCurFrame.show();
        }
    }

    @Override
    public void hide() {
        super.hide();

        if (mCurFrame != null) {
            mCurFrame.hide();
        }
    }

    @Override
    public void destroy() {
        // Each frame created in initParams is destroyed, followed by the strip. The strip itself
        // only tears down while its cache flag is set.
        if (mLiveFrames != null) {
            for (int i = 0; i < mLiveFrames.size(); i++) {
                mLiveFrames.get(i).onDestroy();
            }
        }

        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.destroy();
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent) {
        // When the parent is null, nothing is inflated, and the pager and strip fields stay null.
        if (parent == null) {
            return null;
        }
        mContentView = parent;
        LinearLayout container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.yv, null);
        mViewPager = container.findViewById(R.id.bm7);
        mSlidingTabStrip = (MultiSlidingTabStrip) container.findViewById(R.id.bm6);
        // When a page is selected, the frame at the same index becomes current and is shown. Any
        // exception is swallowed and leaves mCurFrame unchanged, for example when mLiveFrames is
        // still null because there were no tabs.
        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    mCurFrame = mLiveFrames.get(position);
                    mCurFrame.show();
                } catch (Exception e) {
                }
            }
        });
        // This must run after mViewPager is found, because it sets the adapter on it. It also runs
        // before setViewPager, so the strip binds to a pager that already has its pages.
        initParams();
        mSlidingTabStrip.setViewPager(mViewPager);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.addView(container, layoutParams);
        return mContentView;
    }

    @Override
    public FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics displayMetrics) {
        // Any existing params are reused and only their gravity and size are overwritten.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // From the right, the popup is a square whose sides equal the screen height, e.g. 1080
        // gives 1080x1080 at the top right. Otherwise it spans the full width at the bottom, and
        // its height is 65% of the screen height, e.g. 2000 gives 1300.
        if (mbPopFromRight) {
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.width = displayMetrics.heightPixels;
            layoutParams.height = displayMetrics.heightPixels;
        } else {
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = (int) (AndroidUtils.getScreenHeight() * 0.65F);
        }
        return layoutParams;
    }

    private void initParams() {

        VideoInfo info = TBLiveGlobals.getVideoInfo();
        // With no tab list, this returns before creating any frame or setting an adapter.
        if (info == null || info.extraWeexUrlList == null || info.extraWeexUrlList.size() <= 0) {
            return;
        }

        mTabInfos = info.extraWeexUrlList;
        ArrayList<View> viewList = new ArrayList<>();
        // The list is created only once, so a later call appends new frames after the old ones.
        if (mLiveFrames == null) {
            mLiveFrames = new ArrayList<>();
        }
        for (int i = 0; i < mTabInfos.size(); i++) {
            VideoInfo.ItemListTabInfo itemListTabInfo = mTabInfos.get(i);

            WeexAucLiveFrame frame = new WeexAucLiveFrame(mContext);
            frame.init(itemListTabInfo.url);
            mLiveFrames.add(frame);
            viewList.add(frame.getView());
        }
        // The first tab is current by default, so show() reveals it before any page change.
        mCurFrame = mLiveFrames.get(0);     // 默认第一个为显示的frame
        SimpleAdapter adapter = new SimpleAdapter(viewList);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void addProduct(LiveItem product) {
    }

    @Override
    public void onInvisible() {
    }

    public class SimpleAdapter extends PagerAdapter {
        private ArrayList<View> mViewList;

        public SimpleAdapter(ArrayList<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // The view is detached before it is added again. Adding a view that already has a
            // parent throws, so this covers a page that is instantiated again.
            View view = mViewList.get(position);
            parent.removeView(view);
            parent.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }

        public View getItem(int position) {
            if (mViewList != null && position < mViewList.size()) {
                return mViewList.get(position);
            }
            return null;
        }

        public void onDestroy() {
            if (mViewList == null) {
                return;
            }
            mViewList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A title is only returned for positions inside the tab list; anything else gets null.
            if (mTabInfos == null || mTabInfos.size() <= 0 || position >= mTabInfos.size()) {
                return null;
            }

            return mTabInfos.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever the
            // data set changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because instantiateItem returns the page view itself, the key is matched by
            // identity.
            return view == object;
        }
    }
}
