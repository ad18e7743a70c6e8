/*
 * Shows a swipeable image gallery with a page-count header on top. The constructors inflate the
 * layout and find the ViewPager. They swap in a FixedSpeedScroller through reflection and attach a
 * SimpleImgPagerAdapter and the page listener. setData then feeds the JSON items to the adapter
 * and picks the start page. The page listener keeps the header text and mCurrentIndex in step, and
 * it keeps the user off a trailing loading or custom page. When a non-null IpChange is installed
 * in $ipChange, most methods hand their call and arguments to it and return without running their
 * own body.
 */
package com.taobao.android.miniimage.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.miniimage.adapter.SimpleImgPagerAdapter;
import com.taobao.etao.R;

import java.lang.reflect.Field;

/**
 * 图集浏览: 基础type.
 */
public class BasicPreviewPagerViewContainer extends RelativeLayout {

    /**
     * When set, this hook takes over each method that checks it. Nested listeners hold their own
     * separate hook of the same name.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * 头部 view
     */
    private View mHeaderView;
    /**
     * viewPager对象
     */
    public ViewPager mViewPager;
    /**
     * 图片浏览适配器
     */
    public SimpleImgPagerAdapter commonPagerAdapter;
    /**
     * 数据源
     */
    public JSONArray jsonArray;

    /**
     * Set by setViewPagerScrollSpeed before it is installed into the pager. It stays null if the
     * field lookup throws, which is why onPageScrolled checks it for null.
     */
    public FixedSpeedScroller fixedSpeedScroller;
    /**
     * Cleared on the first onPageScrolled callback, so the 500 duration is applied only once.
     */
    public boolean isFirst = true;

    /**
     * 当前展示图片的索引
     */
    public int mIndex = 0;
    private static final  int OFFSET_SCROLL = 150; //进入最后一个页面滑动偏移量

    public BasicPreviewPagerViewContainer(Context context) {
        super(context);
        // mContext must be assigned before init(), because init inflates the layout and converts
        // dp values with it.
        mContext = context;
        init();
    }

    public BasicPreviewPagerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BasicPreviewPagerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasicPreviewPagerViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Runs from every constructor, before setData, so the adapter starts with a null
        // jsonArray. The onPageChangeListener field initializer has already run at this point, so
        // the listener passed on the last line is not null.
        LayoutInflater.from(mContext).inflate(R.layout.a4y, this);
        mViewPager = (ViewPager) findViewById(R.id.b41);
        // Puts a 15 dp gap between neighbouring pages.
        mViewPager.setPageMargin(PreviewUtils.dpToPx(mContext, 15));
        setViewPagerScrollSpeed();
        commonPagerAdapter = new SimpleImgPagerAdapter(mContext, jsonArray);
        mViewPager.setAdapter(commonPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }



    public void setTranslationListener(PageViewItemLayout.TranslationListener translationListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTranslationListener.(Lcom/taobao/android/miniimage/ui/PageViewItemLayout$TranslationListener;)V", new Object[]{this, translationListener});
            return;
        }
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setTranslationListener(translationListener);
        }
    }

    public boolean isShowLastLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isShowLastLoadingView.()Z", new Object[]{this});
        }
        // Fails with a NullPointerException if init was dispatched to IpChange and never created
        // the adapter.
        return commonPagerAdapter.isShowLastLoadingView();
    }


    public boolean isLastPosition(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isLastPosition.(I)Z", new Object[]{this, new Integer(position)});
        }
        // Treats the page just before the adapter's final page as the last image. For example,
        // with getCount() of 6 this is true only for position 4, and page 5 is the trailing extra
        // page.
        return position == commonPagerAdapter.getCount() - 2;
    }
    /**
     * viewpager切换监听
     */
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public transient static volatile IpChange $ipChange;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                return;
            }
            // Only the first scroll callback sets the scroller duration to 500, if a scroller was
            // created; isFirst is cleared right after, so later scrolls keep that value.
            if (isFirst && fixedSpeedScroller != null) {
                fixedSpeedScroller.setmDuration(500);
            }
            isFirst = false;
            // When the trailing loading page is shown and the user drags the last image left by
            // more than OFFSET_SCROLL pixels, the pager is moved onto the final adapter page.
            // onPageSelected then sends it back one page. For example, with getCount() of 6 and a
            // drag of 200 px at position 4, setCurrentItem(5) is called.
            if (isShowLastLoadingView() &&isLastPosition(position) && positionOffsetPixels > 225.0) {
                mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
            }else if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL) {
                mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
            }else if (isShowLastLoadingView()&& isLastPosition(position)){
            }
        }

        @Override
        public void onPageSelected(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                return;
            }
            // Only the return value of getDataSize would differ here, and it is not stored.
            if (i >= mCurrentIndex) {
                commonPagerAdapter.getDataSize();
            }
            //最后一页
            if ((commonPagerAdapter.isShowLastLoadingView() || commonPagerAdapter.isShowCustomLastView()) && i >= commonPagerAdapter.getCount() - 1) {
                //下一页在切回来
                mViewPager.setCurrentItem(i - 1);
                return;
            }
            // jsonArray must already be set by setData, or this line throws a
            // NullPointerException.
            updateHeaderView(i, jsonArray.size());

            // Updated only when a real image page is selected, so it holds the last shown image
            // index.
            mCurrentIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
                return;
            }
        }

    };

    public Context mContext;

    public int mCurrentIndex = 0;

    /**
     * 设置默认头部
     */
    public void setDefaultHeaderView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDefaultHeaderView.()V", new Object[]{this});
            return;
        }
        // Builds the default header from layout a4z and installs it as the single tagged header.
        setHeaderView(getHeaderView());
    }

    /**
     * 设置头部视图
     */
    public void setHeaderView(View mHeaderView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderView.(Landroid/view/View;)V", new Object[]{this, mHeaderView});
            return;
        }
        // The field is replaced even when the argument is null. In that case the previous header
        // view stays attached, but later header updates no longer reach it.
        this.mHeaderView = mHeaderView;
        if (this.mHeaderView != null) {
            // Removing any view already tagged HEADERVIEW_TAG keeps at most one header child when
            // this is called more than once.
            if (findViewWithTag("HEADERVIEW_TAG") != null) {
                removeView(findViewWithTag("HEADERVIEW_TAG"));
            }

            this.mHeaderView.setTag("HEADERVIEW_TAG");
            // With 0, 0 the parameters are MATCH_PARENT by WRAP_CONTENT, aligned to the parent
            // top.
            if (getHeaderViewLayoutParams(0, 0) != null) {
                addView(this.mHeaderView, getHeaderViewLayoutParams(0, 0));
            } else {
                addView(this.mHeaderView);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param index
     * @param jsonArray
     */
    public void setData(int index, final JSONArray jsonArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(ILcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, new Integer(index), jsonArray});
            return;
        }
        this.jsonArray = jsonArray;
        mIndex = index;
        //有新的数据过来时候更新页面
        commonPagerAdapter.setData(jsonArray);
        // A negative index or one at or past the array size falls into the else branch and is
        // reset to 0.
        if (mIndex != 0 && mIndex < jsonArray.size()) {
            mViewPager.setCurrentItem(mIndex);
        } else {
            mIndex = 0;
            // setCurrentItem is skipped for index 0 and for an out-of-range index, so the header
            // is refreshed by calling onPageSelected directly. The call is posted, so it runs on a
            // later pass of the UI thread after the adapter has been given the new data.
            mViewPager.post(new Runnable() {
                public  transient static volatile IpChange $ipChange;


                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(mIndex);
                    }
                }
            });
        }
    }

    private View getHeaderView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getHeaderView.()Landroid/view/View;", new Object[]{this});
        }
        // The header is inflated without a parent, so setHeaderView decides its layout parameters.
        View headerView = View.inflate(mContext, R.layout.a4z, null);
        TextView textView = headerView.findViewById(R.id.b3v);
        textView.setOnClickListener(new View.OnClickListener() {
            public  transient static volatile IpChange $ipChange;


            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The header's close text only finishes the screen when the context is an
                // Activity. Otherwise the click does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        return headerView;
    }

    /**
     * 更新醒目提醒（比如：1/53）
     *
     * @param currentIndex
     */
    public void updateHeaderView(int currentIndex, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateHeaderView.(II)V", new Object[]{this, new Integer(currentIndex), new Integer(count)});
            return;
        }
        // Before any data arrives, or for an index at or past the data size, the header is left as
        // it is.
        if (jsonArray != null) {
            if (currentIndex >= jsonArray.size()) {
                return;
            }
            // Any view tagged HEADERVIEW_TAG_Render is removed each time the page changes.
            View renderHeader = findViewWithTag("HEADERVIEW_TAG_Render");
            if (renderHeader != null) {
                removeView(renderHeader);
            }
            // The count view is looked up by id on every update. Nothing changes if the header
            // lacks b3y or if b3y is not a TextView.
            if (mHeaderView != null && mHeaderView.findViewById(R.id.b3y) instanceof TextView) {
                ((TextView) mHeaderView.findViewById(R.id.b3y)).setMinWidth(PreviewUtils.dpToPx(mContext, 120));
                mHeaderView.findViewById(R.id.b3y).setVisibility(View.VISIBLE);
                ((TextView) mHeaderView.findViewById(R.id.b3y)).setText(String.format("%d/%d", currentIndex + 1, count));
            }
        }
    }

    /**
     * 头部布局参数
     */
    public ViewGroup.LayoutParams getHeaderViewLayoutParams(int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ViewGroup.LayoutParams) ipChange.ipc$dispatch("getHeaderViewLayoutParams.(II)Landroid/view/ViewGroup$LayoutParams;", new Object[]{this, new Integer(width), new Integer(height)});
        }
        return getViewLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event});
        }
        return super.onTouchEvent(event);
    }

    /**
     * 通过宽、高及位置获取LAYOUT参数
     */
    public ViewGroup.LayoutParams getViewLayoutParams(int where, int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ViewGroup.LayoutParams) ipChange.ipc$dispatch("getViewLayoutParams.(III)Landroid/view/ViewGroup$LayoutParams;", new Object[]{this, new Integer(where), new Integer(width), new Integer(height)});
        }
        LayoutParams lp;
        // If either size is 0, the full-width, content-height default is used. For example, (200,
        // 0) still gives MATCH_PARENT by WRAP_CONTENT.
        if (width == 0 || height == 0) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LayoutParams(width, height);
        }

        // where is a RelativeLayout rule constant applied with no anchor, such as ALIGN_PARENT_TOP
        // for the header.
        lp.addRule(where);
        if (Build.VERSION.SDK_INT >= 27) { //Android 8.1 及以上: 顶部留出状态栏高度
            lp.topMargin = PreviewUtils.getSystemStatusBarHeight(getContext());
        }

        return lp;
    }

    public void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            // Writes the ViewPager's private mScroller field through reflection, so the pager's
            // scroll animations use FixedSpeedScroller. Lookup and access failures are printed and
            // ignored, and the pager then keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            fixedSpeedScroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, fixedSpeedScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object ipc$super(BasicPreviewPagerViewContainer container, String methodName, Object... args) {
        try {
            // Routes a super call by the hash of its method name. The first hash checked goes to
            // onTouchEvent and returns its result boxed; the other goes to onLayout and returns
            // null. Any other name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != -1447998406) {
                if (hashCode != -244855388) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/android/miniimage/ui/BasicPreviewPagerViewContainer"));
                }
                container.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
                        ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
                return null;
            }
            boolean handled = container.super$onTouchEvent((MotionEvent) args[0]);
            return new Boolean(handled);
        } catch (Throwable undeclared$) {
            // Throwables from the super call are rethrown unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Only the installed hook does any work here. Without one, this method does nothing.
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    /**
     * 以非受检方式重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so a checked exception can leave without
        // being declared. The RuntimeException return type lets callers write throw rethrow$(e).
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to reach RelativeLayout's onLayout, which it cannot call through super
     * from a static method.
     */
    private void super$onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Gives ipc$super a way to reach the superclass onTouchEvent in the same way.
     */
    private boolean super$onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
