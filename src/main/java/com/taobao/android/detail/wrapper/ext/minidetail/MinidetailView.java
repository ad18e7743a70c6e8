/*
 * Shows a horizontally swiping pager of recommended items under a title whose suffix gives the
 * current position, plus a loading or error overlay that covers them. setData fills the adapter,
 * returns to the first page, writes "1 / N" after the title and removes the overlay; later page
 * changes rewrite the position and fire tracking, with the move event sent once per data set.
 * showLoadingView and hideLoadingView toggle the overlay through the isloading flag and build it
 * lazily on first use. dispatchTouchEvent hands mostly vertical moves to the OnFilingUpListener as
 * a y delta instead of passing them on. setTitle must run before setIndex, because the index is
 * appended to the stored title.
 */
package com.taobao.android.detail.wrapper.ext.minidetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.detail.core.detail.profile.TBPathTracker;
import com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh.CustomProgressBar;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.wrapper.ext.minidetail.helper.MinidetailListAdapter;
import com.taobao.android.detail.wrapper.ext.minidetail.helper.MinidetailTransformer;
import com.taobao.android.detail.wrapper.ext.minidetail.helper.OnMinidetailItemClickListener;
import com.taobao.android.dinamicx.asyncrender.ViewContext;
import com.taobao.tao.recommend.model.RecommendItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小图详情view，左右滑动显示商品小图
 */
public class MinidetailView extends RelativeLayout {

    /** title 与 viewPage的margin */
    final public static int viewMargin = (int) (CommonUtils.screen_density * 60);

    /** 显示「猜我喜欢」商品列表的pager */
    public ViewPager minidetailList;

    /**
     * Created in init and bound to the pager; destroy sets it to null, which is why setTagMap and
     * setOnItemClickListener check it first.
     */
    public MinidetailListAdapter miniListAdapter;
    // 标题
    private TextView tvTitle;
    /**
     * Used for tracking calls and for inflating the loading overlay; destroy clears it and
     * mResource.
     */
    public Context context;
    public Resources mResource;
    /**
     * Title plus two trailing spaces, set by setTitle; setIndex appends the bracketed position to
     * it, so it stays null until setTitle runs.
     */
    private String titleStr;

    // 小图已经显示loading圆圈
    private boolean isloading = false;

    // loading view
    private View loadingView;
    /**
     * Part of loadingView; this and tvTips stay null until initLoadingView runs, so setErrorInfo
     * needs showLoadingView to have been called first.
     */
    private CustomProgressBar customProgressBar;
    private TextView tvTips;

    /**
     * Fades the overlay from fully opaque to transparent over 350 ms; it is built in
     * initLoadingView.
     */
    private AlphaAnimation loadingDismissAnim;

    /**
     * Receives the y distance in pixels from the down point to the current point of a mostly
     * vertical gesture; a negative value means the finger moved up.
     */
    public interface OnFilingUpListener {

        void filingUp(float detY);
    }

    /**
     * When set, vertical gestures are consumed in dispatchTouchEvent and never reach the pager.
     */
    private OnFilingUpListener onFilingUpListener;

    public void setOnFilingUpListener(OnFilingUpListener listener) {
        onFilingUpListener = listener;
    }

    public MinidetailView(Context context) {
        super(context);
        init(context);
    }

    public MinidetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MinidetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 是否已滑动过一次
     */
    public boolean moveOnece = false;

    /**
     * Inflates the layout into this view and sets up the pager: three pages kept alive on each
     * side of the current one, no overscroll effect, and a page transformer drawn in reverse child
     * order.
     */
    private void init(Context context) {
        this.context = context;
        mResource = context.getResources();
        LayoutInflater.from(context).inflate(2131559984, this, true);
        minidetailList = (ViewPager) findViewById(2131364323);
        minidetailList.setOffscreenPageLimit(3);
        minidetailList.setOverScrollMode(OVER_SCROLL_NEVER);
        minidetailList.setPageTransformer(true, new MinidetailTransformer());
        tvTitle = (TextView) findViewById(2131365855);
        miniListAdapter = new MinidetailListAdapter(context);
        minidetailList.setAdapter(miniListAdapter);

        // 页面切换时更新序号并埋点
        minidetailList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based: with 5 items, selecting the third page gives "3 / 5".
                String index = (position + 1) + " / " + miniListAdapter.getCount();
                setIndex(index);
                // The move event is tracked only on the first page change after each setData,
                // which clears moveOnece.
                if (!moveOnece) {
                    TBPathTracker.trackClickOnPageMovePic(ViewContext.getRealContext(MinidetailView.this.context),
                        mResource.getString(2131821416));
                    moveOnece = true;
                }
                // 小图详情埋点
                TBPathTracker.trackMiniDetailItemShow(ViewContext.getRealContext(MinidetailView.this.context),
                    position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 触摸事件分发到ViewPager
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach this layout's own listener go to the pager, so a swipe that
                // starts outside the pager still turns pages; the pager's result decides whether
                // the touch is consumed.
                return minidetailList.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * 用于显示某一页的位置
     *
     * @param index
     */
    public void setIndex(String index) {
        // An empty index leaves the title as it is.
        if (!TextUtils.isEmpty(index)) {
            String indexStr = "(" + index + ")";
            // With titleStr "Picks  " and index "2 / 5" the text is "Picks  (2 / 5)": the title
            // part gets SIZE_14 and the bracketed part gets SIZE_10.
            String finalTitleStr = titleStr + indexStr;
            SpannableString msp = new SpannableString(finalTitleStr);
            msp.setSpan(new AbsoluteSizeSpan(CommonUtils.SIZE_14), 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new AbsoluteSizeSpan(CommonUtils.SIZE_10), titleStr.length(), finalTitleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(msp);
        }
    }

    /**
     * 设置数据，并同时显示小图
     *
     * @param data      数据
     */
    public void setData(final List<RecommendItemModel> data) {
        // Reset so that the first swipe on the new data is tracked again.
        this.moveOnece = false;
        // 设置数据
        miniListAdapter.setData((ArrayList<RecommendItemModel>) data);
        miniListAdapter.notifyDataSetChanged();
        // Selecting the page already shown does not fire onPageSelected, so the index is written
        // directly below.
        minidetailList.setCurrentItem(0, false);

        // With an empty list this still shows "1 / 0".
        String itemIndexStr = "1 / " + miniListAdapter.getCount();
        setIndex(itemIndexStr);
        // Fades out the overlay if one is showing; otherwise it only clears isloading.
        hideLoadingView(true);
    }

    /**
     * 设置商品的tag信息
     * @param tagMap 每一个小图商品的tag信息
     */
    public void setTagMap(Map<String, Map<String, String>> tagMap) {
        if (miniListAdapter != null) {
            miniListAdapter.setTagMap(tagMap);
        }
    }

    public void setTitle(String title) {
        // The spaces separate title and index; the TextView shows the bare title until setIndex
        // runs.
        titleStr = title + "  ";
        tvTitle.setText(title);
    }

    /**
     * 使用loading的方式显示错误信息
     * @param errorMsg 要显示的错误信息
     */
    public void setErrorInfo(String errorMsg) {
        // Acts only while the spinner is visible, so once an error replaces the spinner, further
        // messages are ignored until showLoadingView runs again.
        if (customProgressBar.getVisibility() == View.VISIBLE) {
            customProgressBar.setVisibility(GONE);
            tvTips.setText(errorMsg);
        }

    }

    /**
     * 初始化loadingview
     */
    public void initLoadingView() {
        // Inflated without a parent; the MATCH_PARENT params set below make it cover the whole
        // layout when added, and being clickable it consumes taps on it.
        loadingView = LayoutInflater.from(context).inflate(2131559986, null);
        loadingView.setClickable(true);
        customProgressBar = (CustomProgressBar) loadingView.findViewById(2131363723);
        customProgressBar.setBackgroundColor(context.getResources().getColor(2131100375));
        customProgressBar.setVisibility(View.VISIBLE);
        tvTips = (TextView) loadingView.findViewById(2131365854);
        tvTips.setText(mResource.getString(2131821413));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingView.setLayoutParams(params);

        loadingDismissAnim = new AlphaAnimation(1, 0);
        loadingDismissAnim.setDuration(350);
    }

    /**
     * 显示loading view
     */
    public void showLoadingView() {
        // Prevents adding the overlay twice.
        if (isloading) {
            return;
        }
        if (loadingView == null) {
            initLoadingView();
        }
        // Hides the pager and title during loading; the tips text is reset because setErrorInfo
        // may have replaced it.
        minidetailList.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        customProgressBar.setVisibility(View.VISIBLE);
        customProgressBar.startLoadingAnimaton();
        tvTips.setText(mResource.getString(2131821413));
        addView(loadingView);
        isloading = true;
    }

    /**
     * 隐藏load view
     *
     * @param isAnim 是否添加消失的动画效果
     */
    public void hideLoadingView(boolean isAnim) {
        // The overlay is undone only if it is shown, but isloading is cleared either way.
        if (isloading) {
            customProgressBar.stopLoadingAnimation();
            // 是否使用消失的动画效果
            if (isAnim) {
                loadingView.startAnimation(loadingDismissAnim);
            }
            removeView(loadingView);
            minidetailList.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }

        isloading = false;
    }

    /**
     * 设置点击事件
     * @param listener 点击事件
     */
    public void setOnItemClickListener(OnMinidetailItemClickListener listener) {
        if (miniListAdapter != null) {
            miniListAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * 销毁方法，用来避免内存泄露
     */
    public void destroy() {
        // After this call the view must not be reused: the adapter, pager, resources and context
        // are all null.
        miniListAdapter.destroy();
        miniListAdapter = null;

        if(loadingDismissAnim != null){
            loadingDismissAnim.reset();
            loadingDismissAnim = null;
        }
        if(minidetailList != null){
            minidetailList.removeAllViews();
            minidetailList = null;
        }
        removeAllViews();

        mResource = null;
        context = null;
    }

    private float deltaY = 0;
    private float deltaX = 0;
    private PointF mLastPt = new PointF();
    private PointF mCurrentPt = new PointF();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, so multi-touch events compare by action alone.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastPt.x = ev.getX();
                mLastPt.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mCurrentPt.x = ev.getX();
                mCurrentPt.y = ev.getY();
                break;
        }

        // 2 and 1 are ACTION_MOVE and ACTION_UP, so on every move and on release the delta is
        // measured from the down point, not from the previous move.
        if (2 == (ev.getAction() & MotionEvent.ACTION_MASK) || 1 == (ev.getAction() & MotionEvent.ACTION_MASK)) {
            deltaX = mCurrentPt.x - mLastPt.x;
            deltaY = mCurrentPt.y - mLastPt.y;
            // Down at (100,200) and move to (110,150) gives deltaX 10 and deltaY -50; the gesture
            // counts as vertical, the listener gets -50, and the event is consumed before any
            // child sees it.
            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                if (onFilingUpListener != null) {
                    onFilingUpListener.filingUp(deltaY);
                    return true;
                }
            }
        }

        boolean superRe = false;
        // Exceptions from child dispatch are logged and the event is reported as not handled.
        try {
            superRe = super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return superRe;
    }

}
