/*
 * Extends ListView with a pull-down refresh header driven by touch events and a footer that loads
 * more when the last rows come into view. The view registers itself as its own scroll listener and
 * forwards to the one set through setOnScrollListener. Header state lives in mHeaderHeight and
 * mPullRefreshing, footer state in mFooterState. After onRefresh or onLoadMore the caller must
 * call stopRefresh, or one of the footer state methods, or the list stays in that busy state.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的列表
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新与加载更多的回调 */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Also the height the header is held at while a refresh runs.
     */
    private static final int PULL_DISTANCE = 150;// 下拉多少像素后松手刷新
    /**
     * Damps the drag: finger movement is divided by 1.8, so a 90 px drag opens the header 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Only FOOTER_IDLE lets scrolling trigger a load, and only FOOTER_ERROR reloads when the
     * footer is tapped.
     */
    private static final int FOOTER_IDLE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_ERROR = 2;
    private static final int FOOTER_FINISH = 3;

    private IXListViewListener mListener;
    private AbsListView.OnScrollListener mScrollListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private boolean mHeaderAdded = false;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * -1 means no touch is being tracked; it is set again on ACTION_DOWN or on the first event of
     * a gesture.
     */
    private float mLastY = -1;
    private int mHeaderHeight = 0;

    private TextView mFooterView;
    private boolean mFooterAdded = false;
    private boolean mEnablePullLoad = false;
    private int mFooterState = FOOTER_IDLE;

    /**
     * Set on each scroll and writable by callers, separate from ListView's own
     * getFirstVisiblePosition.
     */
    private int mFirstVisiablePosition = 0;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, true);
    }

    /**
     * @param addPullHead 为 false 时由子类在加完自己的头部后调用 addPullHeadView
     */
    public PullListView(Context context, AttributeSet attrs, int defStyle, boolean addPullHead) {
        super(context, attrs, defStyle);
        // Calls super directly because setOnScrollListener here only stores the caller's listener;
        // that way no caller can unregister the auto-load check in onScroll.
        super.setOnScrollListener(this);
        initHeader(context);
        initFooter(context);
        // Pull refresh works only once the header is added, since the touch code checks
        // mHeaderAdded.
        if (addPullHead) {
            addPullHeadView();
        }
    }

    private void initHeader(Context context) {
        // A list lays out a row of height 0 at its natural height, so the row wraps an inner block whose height
        // (0 at rest) the pull sets.
        mHeaderView = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // at rest (height 0) the hint and time are out of sight; setHeaderHeight shows them as the pull opens the block
        mHeaderContent.setVisibility(View.INVISIBLE);
        // Wrap-content height, so the row follows the inner block's height as setHeaderHeight
        // changes it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
    }

    private void initFooter(Context context) {
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        // Tapping retries only after loadError; other states ignore the tap.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooterState == FOOTER_ERROR) {
                    startLoadMore();
                }
            }
        });
    }

    /** 加上下拉刷新的头部（在已加的头部之后） */
    protected void addPullHeadView() {
        // Guards against adding the same header view twice.
        if (!mHeaderAdded) {
            addHeaderView(mHeaderView, null, false);
            mHeaderAdded = true;
        }
    }

    /** 在下拉头部之前加一个头部 */
    public void addBeforePullHeadView(View view) {
        // ListView shows headers in the order they were added, so the pull header is taken out and
        // put back to stay the last header, directly above the rows.
        if (mHeaderAdded) {
            removeHeaderView(mHeaderView);
            addHeaderView(view);
            addHeaderView(mHeaderView, null, false);
        } else {
            addHeaderView(view);
        }
    }

    /**
     * The tag that data events for this list carry; the same as setTag.
     */
    public void setDataTag(Object tag) {
        setTag(tag);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapsing here keeps a half-open header from staying on screen once pulling is
            // switched off.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer is added lazily the first time loading is enabled and starts idle with no
        // text; disabling removes it, so onScroll stops loading.
        if (enable && !mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
            setFooter(FOOTER_IDLE, "");
        } else if (!enable && mFooterAdded) {
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    /** 下拉刷新结束，头部收起 */
    public void stopRefresh() {
        // Even when no refresh is in progress, the hint is reset and the header collapsed.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void refreshComplete() {
        stopRefresh();
    }

    public void stopLoadMore() {
        // Only a running load returns to idle; an error or finished footer keeps its state and
        // text.
        if (mFooterState == FOOTER_LOADING) {
            setFooter(FOOTER_IDLE, "");
        }
    }

    /** 回到可以继续加载的初始状态 */
    public void initLoadState() {
        // Forces idle from any state, for example after loadFinish when the list is reloaded from
        // the first page.
        setFooter(FOOTER_IDLE, "");
    }

    public void loading() {
        setFooter(FOOTER_LOADING, "加载中...");
    }

    /** 没有更多数据 */
    public void loadFinish() {
        setFooter(FOOTER_FINISH, "没有更多了");
    }

    public void loadError(String message) {
        setFooter(FOOTER_ERROR, message);
    }

    public void noData(String message) {
        // Uses the finished state, so scrolling to the end does not try to load again.
        setFooter(FOOTER_FINISH, message);
    }

    public int getFirstVisiablePosition() {
        return mFirstVisiablePosition;
    }

    public void setFirstVisiablePosition(int position) {
        mFirstVisiablePosition = position;
    }

    private void setFooter(int state, String text) {
        mFooterState = state;
        mFooterView.setText(text);
    }

    private void startLoadMore() {
        // The footer is switched to loading before the callback, so the onScroll calls that follow
        // do not start a second load.
        if (mListener != null && mEnablePullLoad) {
            loading();
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to 0, which also hides the content.
        mHeaderHeight = height < 0 ? 0 : height;
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        params.height = mHeaderHeight;
        mHeaderContent.setLayoutParams(params);
        mHeaderContent.setVisibility(mHeaderHeight > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header only opens while the first row is at the top and no refresh runs;
                // once open, upward moves (negative deltaY) shrink it, e.g. 100 px and a 36 px
                // upward move give 80 px.
                if (mHeaderAdded && mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // The cast truncates toward zero, so moves under 1.8 px change nothing.
                    setHeaderHeight((int) (mHeaderHeight + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            default:
                // Every action other than down and move, such as up and cancel, ends the gesture.
                mLastY = -1;
                // Releasing past 150 px starts a refresh and holds the header at 150 px; otherwise
                // the header collapses, unless a refresh started earlier is still running.
                if (mHeaderAdded && mEnablePullRefresh && !mPullRefreshing && mHeaderHeight > PULL_DISTANCE) {
                    mPullRefreshing = true;
                    mHeaderHint.setText("正在刷新...");
                    setHeaderHeight(PULL_DISTANCE);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // ListView still gets every event, so normal scrolling and row clicks keep working during
        // a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisiablePosition = firstVisibleItem;
        // Loads when the last item, which may be the footer row itself, is in view and there are
        // real rows beyond headers and footers; e.g. one header, one footer and 20 rows make 22,
        // so first 15 plus 7 visible equals 22 and loads.
        if (mFooterAdded && mEnablePullLoad && mFooterState == FOOTER_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            // The caller's listener is called after the auto-load check.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
