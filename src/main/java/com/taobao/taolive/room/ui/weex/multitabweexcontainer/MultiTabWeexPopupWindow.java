/*
 * Builds a popup that shows one embedded Weex frame per tab, taken from the current video info's
 * extra URL list, inside a ViewPager driven by a sliding tab strip. onCreateContentView inflates
 * the layout, hooks page selection and then calls initParams, which creates the frames, collects
 * their views into a SimpleAdapter and marks the first frame current. mCurFrame is the shared
 * state: page selection, show and hide all act on it, and destroy tears down every frame plus the
 * tab strip. Each method first checks the static $ipChange field and, when it is set, forwards the
 * call there by its signature string instead of running its body.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.room.ui.weex.WeexAucLiveFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

public class MultiTabWeexPopupWindow extends BaseGoodsPackagePopupWindow {
    public static transient volatile IpChange $ipChange;
    /**
     * Frames in tab order; the index of each matches its page in the ViewPager and its entry in
     * mTabInfos.
     */
    public ArrayList<WeexAucLiveFrame> mLiveFrames;
    /**
     * Refers to the same list held by the video info, not a copy; getPageTitle reads titles from
     * it.
     */
    public ArrayList<VideoInfo.ItemListTabInfo> mTabInfos;
    /**
     * The frame on the visible page; it stays null when no tab list was available, and show and
     * hide then skip the frame calls.
     */
    public WeexAucLiveFrame mCurFrame;
    private LinearLayout mContentView;
    private ViewPager mViewPager;
    private MultiSlidingTabStrip mSlidingTabStrip;


    @Override
    public View onCreateContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateContentView.()Landroid/view/View;", new Object[]{this});
        }
        // Inflated with a null parent, so the popup base class is expected to attach this view
        // itself.
        mContentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.yv, null);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.bm7);
        mSlidingTabStrip = (MultiSlidingTabStrip) mContentView.findViewById(R.id.bm6);
        // The listener is handed to the tab strip rather than the ViewPager, so the strip is
        // relied on to pass page changes on.
        mSlidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static transient volatile IpChange $ipChange;

            public void onPageSelected(int i) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                    return;
                }
                try {
                    // The index from the pager is used directly on mLiveFrames, which holds
                    // because both come from the same loop in initParams.
                    mCurFrame = mLiveFrames.get(i);
                    mCurFrame.show();
                } catch (Exception unused) {
                }
            }

            public static Object ipc$super(ViewPager.SimpleOnPageChangeListener listener, String methodName, Object... args) {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/ui/weex/multitabweexcontainer/MultiTabWeexPopupWindow$1"));
            }
        });
        // Must run after mViewPager is found above, since it sets the adapter on it.
        initParams();
        // Comes after initParams so that the strip is bound to a pager which already has its
        // adapter, when one was created.
        mSlidingTabStrip.setViewPager(mViewPager);
        return mContentView;
    }


    private void initParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initParams.()V", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With no video info, a null list or an empty list, nothing is built: no adapter is set
        // and mCurFrame stays null.
        if (videoInfo != null && videoInfo.extraWeexUrlList != null && videoInfo.extraWeexUrlList.size() > 0) {
            mTabInfos = videoInfo.extraWeexUrlList;
            ArrayList arrayList = new ArrayList();
            // Created lazily, so a second call appends to the existing frames rather than
            // replacing them.
            if (mLiveFrames == null) {
                mLiveFrames = new ArrayList<>();
            }
            for (int i = 0; i < mTabInfos.size(); i++) {
                VideoInfo.ItemListTabInfo itemListTabInfo = mTabInfos.get(i);
                WeexAucLiveFrame weexAucLiveFrame = new WeexAucLiveFrame(mContext);
                // Each frame is loaded from its tab's URL as soon as it is built, so every tab's
                // content is created up front, not when its page is first shown.
                weexAucLiveFrame.init(itemListTabInfo.url);
                mLiveFrames.add(weexAucLiveFrame);
                arrayList.add(weexAucLiveFrame.getView());
            }
            // The list is non-empty at this point, so the first frame becomes current to match the
            // pager's starting page.
            mCurFrame = mLiveFrames.get(0);
            SimpleAdapter simpleAdapter = new SimpleAdapter(arrayList);
            mViewPager.setAdapter(simpleAdapter);
        }
    }

    /**
     * Serves a fixed list of prebuilt views, one per page, and takes its page titles from the
     * outer mTabInfos.
     */
    public class SimpleAdapter extends PagerAdapter {
        public static transient volatile IpChange $ipChange;
        private ArrayList<View> mViewList;

        public int getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
            }
            return this.mViewList.size();
        }

        /**
         * The list is kept by reference; clearing it in onDestroy empties the adapter's pages.
         */
        public SimpleAdapter(ArrayList<View> arrayList) {
            this.mViewList = arrayList;
        }

        public boolean isViewFromObject(View view, Object object) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
            }
            if (view == object) {
                return true;
            }
            return false;
        }

        public int getItemPosition(Object object) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
            }
            return -2;
        }

        public Object instantiateItem(ViewGroup viewGroup, int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, new Integer(i)});
            }
            // The view is removed from the container before it is added, so a view that is still
            // attached is not added twice.
            View view = this.mViewList.get(i);
            viewGroup.removeView(view);
            viewGroup.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, new Integer(position), object});
                return;
            }
            viewGroup.removeView((View) object);
        }

        public View getItem(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (View) ipChange.ipc$dispatch("getItem.(I)Landroid/view/View;", new Object[]{this, new Integer(i)});
            }
            ArrayList<View> arrayList = this.mViewList;
            // An index past the end, or a missing list, gives null rather than an exception; with
            // 3 views, getItem(3) returns null.
            if (arrayList == null || i >= arrayList.size()) {
                return null;
            }
            return this.mViewList.get(i);
        }

        /**
         * Only clears the view list; the frames themselves are released by the outer destroy.
         */
        public void onDestroy() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            } else if (this.mViewList != null) {
                this.mViewList.clear();
            }
        }

        public CharSequence getPageTitle(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, new Integer(i)});
            } else if (mTabInfos == null || mTabInfos.size() <= 0 || i >= mTabInfos.size()) {
                return null;
            } else {
                return mTabInfos.get(i).title;
            }
        }

        public static Object ipc$super(SimpleAdapter adapter, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/taolive/room/ui/weex/multitabweexcontainer/MultiTabWeexPopupWindow$SimpleAdapter"));
        }
    }

    public MultiTabWeexPopupWindow(Activity activity, int theme, boolean fromRight) {
        super(activity, theme, fromRight);
    }

    public MultiTabWeexPopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * The window is shown first, then the current frame is told it is visible, so the frame never
     * runs ahead of the window.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        super.show();
        WeexAucLiveFrame weexAucLiveFrame = mCurFrame;
        if (weexAucLiveFrame != null) {
            weexAucLiveFrame.show();
        }
    }

    /**
     * Mirrors show: the window is hidden first, then the current frame.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        super.hide();
        WeexAucLiveFrame weexAucLiveFrame = mCurFrame;
        if (weexAucLiveFrame != null) {
            weexAucLiveFrame.hide();
        }
    }

    /**
     * Destroys every frame created in initParams, not only the current one, then the tab strip.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (mLiveFrames != null) {
            for (int i = 0; i < mLiveFrames.size(); i++) {
                mLiveFrames.get(i).onDestroy();
            }
        }
        MultiSlidingTabStrip multiSlidingTabStrip = mSlidingTabStrip;
        if (multiSlidingTabStrip != null) {
            multiSlidingTabStrip.destroy();
        }
    }

    /**
     * Simply delegates to show, so the current frame's show is part of this path too.
     */
    public void showPackage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showPackage.()V", new Object[]{this});
            return;
        }
        show();
    }

    /**
     * Changes the window's existing attributes object in place and returns it.
     */
    public android.view.WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics displayMetrics) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (android.view.WindowManager.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/util/DisplayMetrics;)Landroid/view/WindowManager$LayoutParams;", new Object[]{this, displayMetrics});
        }
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // From the right, the popup is a square with a side equal to the screen height; otherwise
        // it spans the full width.
        if (mbPopFromRight) {
            attributes.gravity = 53;
            attributes.width = displayMetrics.heightPixels;
            attributes.height = displayMetrics.heightPixels;
        } else {
            attributes.gravity = 83;
            attributes.width = displayMetrics.widthPixels;
            // The height is 65% of the screen height, so a screen 2000 pixels high gives int(2000
            // × 0.65) = 1300 pixels.
            attributes.height = (int) (((float) AndroidUtils.getScreenHeight()) * 0.65f);
        }
        return attributes;
    }

    // Dispatches super calls requested by hot-patch code.
    public static Object ipc$super(MultiTabWeexPopupWindow window, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Maps one method-name hash to super$show and the other to super$hide; any other name
            // raises InstantReloadException.
            if (hashCode != -1775111991) {
                if (hashCode != -340027132) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/ui/weex/multitabweexcontainer/MultiTabWeexPopupWindow"));
                }
                window.super$show();
                return null;
            }
            window.super$hide();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public void addProduct(LiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addProduct.(Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, liveItem});
        }
    }

    public void onInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
        }
    }

    /**
     * Uses an unchecked cast to a generic type so any Throwable, checked or not, is thrown without
     * being wrapped; the declared return value is only there so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach the base class show, which a static method cannot
     * call through super.
     */
    private void super$show() {
        super.show();
    }

    private void super$hide() {
        super.hide();
    }
}
