/*
 * Wraps a scrollable view, made by the subclass, in a FrameLayout inside this LinearLayout, with a
 * LoadingLayout header before it and a footer after it, both pushed out of sight by negative
 * padding. onInterceptTouchEvent takes over a gesture once the wrapped view sits at the matching
 * end and the finger has moved past the touch slop along the scroll axis. onTouchEvent then passes
 * each move to pullEvent, which scrolls this container by half the finger's travel and switches
 * between the pull and release states. Each state change goes through setState, which updates the
 * header or footer picked by mCurrentMode, sets the scroll offset and, on refresh, calls the
 * listener; onRefreshComplete returns to RESET.
 */
package com.cyrarex.mobile.common.view.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrarex.mobile.common.view.pull.internal.LoadingLayout;
import com.taobao.etao.R;

/**
 * 下拉刷新的基础控件：包住一个可滚动的 View（mRefreshableView），在它滚到顶（或底）时继续拉动，
 * 头部（尾部）的 LoadingLayout 露出来；拉过头部高度后松手即进入刷新状态并通知 OnRefreshListener，
 * 业务刷新完调用 onRefreshComplete 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Divisor from finger travel to scroll offset: a 120 px drag moves the header 60 px.
     */
    static final float FRICTION = 2.0f;

    /**
     * Each value's int matches the integer read from the ptrMode styled attribute in init.
     */
    public enum Mode {
        /** 不能拉动 */
        DISABLED(0x0),
        /** 从顶部（左边）往下拉 */
        PULL_FROM_START(0x1),
        /** 从底部（右边）往上拉 */
        PULL_FROM_END(0x2),
        /** 两头都能拉 */
        BOTH(0x3),
        /** 只能由代码触发刷新 */
        MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int value) {
            mIntValue = value;
        }

        /** The mode of a styled attribute value; an unknown value gives the default. */
        static Mode mapIntToValue(final int modeInt) {
            // Linear match on the int: for example 3 gives BOTH, while 7 matches none and falls
            // back to PULL_FROM_START.
            for (Mode value : Mode.values()) {
                if (modeInt == value.mIntValue) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        /**
         * Only PULL_FROM_START, PULL_FROM_END and BOTH allow a pull; otherwise both touch handlers
         * return false at once.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY also keeps the footer attached, and setRefreshing then picks the
         * footer because this mode shows no header.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * PULL_TO_REFRESH means pulled no farther than the loading layout's size, RELEASE_TO_REFRESH
     * means farther; REFRESHING follows a release and MANUAL_REFRESHING follows a setRefreshing
     * call, and isRefreshing treats the two alike.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(final PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Minimum finger travel in pixels before a move counts as a drag; set from the system
     * configuration in init.
     */
    private int mTouchSlop;
    /**
     * Latest finger position; set where a drag starts and on each move while dragging, and read by
     * pullEvent.
     */
    private float mLastMotionX, mLastMotionY;
    /**
     * Position of the ACTION_DOWN. pullEvent measures the pull from here, so the slop travelled
     * before the drag began counts as part of the pull.
     */
    private float mInitialMotionX, mInitialMotionY;
    /**
     * Set when onInterceptTouchEvent starts a pull and cleared on ACTION_UP, ACTION_CANCEL and
     * RESET; while true, the rest of the gesture is taken from the child.
     */
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mMode = Mode.getDefault();
    /**
     * End being pulled or refreshed: PULL_FROM_END selects the footer, any other value the header.
     * Set by updateUIForMode, by a drag start in BOTH mode and by setRefreshing.
     */
    private Mode mCurrentMode;

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    /**
     * When false, touch events during a refresh are consumed here so the wrapped view cannot
     * scroll.
     */
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mLayoutVisibilityChangesEnabled = true;

    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.getDefault();

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    /**
     * May be null; a release past the threshold then resets instead of refreshing.
     */
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // Set before init so that updateUIForMode there attaches the header and footer for this
        // mode.
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    /**
     * Called from init while the base constructor runs, before a subclass's own fields are
     * initialized, so it must not rely on them.
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Also called from init during construction; it receives this view's attributes, or null from
     * the code-only constructors.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view sits at its start (top), so that pulling further shows the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view sits at its end (bottom), so that pulling further shows the footer. */
    protected abstract boolean isReadyForPullEnd();

    /** Reads the subclass's own styled attributes; the base reads none beyond mode and animation style. */
    protected void handleStyledAttributes(TypedArray a) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * End used by the current or last pull; in BOTH mode it follows each drag's direction.
     */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * Rebuilds the header and footer only when the mode actually changes.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    /**
     * Read on each touch event, so the change applies from the next event.
     */
    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends a refresh: the header (footer) goes back out of sight. */
    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so a completion that arrives after a reset leaves an
        // ongoing pull alone.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Starts a refresh from code, showing the header as if pulled and calling the listener. */
    public final void setRefreshing() {
        // Ignored while a refresh is already running, so the listener is not called a second time.
        if (!isRefreshing()) {
            // BOTH and PULL_FROM_START refresh from the header; every other mode,
            // MANUAL_REFRESH_ONLY included, refreshes from the footer.
            mCurrentMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** Labels of both the header and the footer at once. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        // Builds a new forwarder on each call. Every setter goes to both layouts, including one
        // that the mode leaves detached.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                mHeaderLayout.setTextTypeface(tf);
                mFooterLayout.setTextTypeface(tf);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable imageDrawable) {
                mHeaderLayout.setLoadingDrawable(imageDrawable);
                mFooterLayout.setLoadingDrawable(imageDrawable);
            }
        };
    }

    /**
     * Starts invisible; pullEvent shows it once the pull moves and RESET hides it again. The base
     * ignores the styled attributes, and a subclass may override this method to use them.
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new LoadingLayout(context, mode, getPullToRefreshScrollDirection());
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * Throws for a wrapped view that is not a ViewGroup; the base's own children go through
     * addViewInternal to avoid this override.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views from a layout file go into the wrapped view when it can hold them.
        final T refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * Calls LinearLayout.addView directly, bypassing the override that redirects children to the
     * wrapped view.
     */
    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Order matters: the direction and attributes come first, the wrapped view is created before
     * the loading layouts, handleStyledAttributes runs before recycle, and updateUIForMode runs
     * last because it needs both layouts.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL
                : LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            // Read only when present, so otherwise the constructor's mode is kept; an unknown
            // integer maps to PULL_FROM_START.
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            // 1 selects FLIP; any other value selects ROTATE.
            mLoadingAnimationStyle = a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0) == 1
                    ? AnimationStyle.FLIP : AnimationStyle.ROTATE;
        }
        mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends. The header later goes to index 0 and the footer is appended, which
        // gives the order header, wrapper, footer.
        addViewInternal(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);

        handleStyledAttributes(a);
        // The array cannot be read after recycle, so the subclass must read it before this call.
        a.recycle();

        updateUIForMode();
    }

    /** Puts the header and footer around the wrapped view as the mode asks, hidden behind negative padding. */
    protected void updateUIForMode() {
        // Removed only if attached here, so repeated calls never add it twice.
        if (this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            addViewInternal(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        if (this == mFooterLayout.getParent()) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            addViewInternal(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        // The padding depends on which layouts the mode shows, so it is recomputed after attaching
        // them.
        refreshLoadingViewsSize();
        // BOTH starts with the header; every other mode keeps itself, which selects the footer
        // only for PULL_FROM_END.
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content sizes may change along with the view's size, so the hiding padding is applied
        // again.
        refreshLoadingViewsSize();
        // the wrapped view keeps the whole height; header and footer lie outside it
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        // The wrapper gets this view's full height (its full width when horizontal), so the header
        // and footer stay in the negative padding outside it; for example h = 800 sets lp.height =
        // 800. The relayout is posted rather than requested inside this size callback.
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL && lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL && lp.width != w) {
            lp.width = w;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Negative padding equal to each shown layout's size pushes that layout out of the visible
     * area: a 60 px header gives a top padding of -60, and a layout the mode hides gets 0.
     */
    private void refreshLoadingViewsSize() {
        int header = mMode.showHeaderLoadingLayout() ? mHeaderLayout.getContentSize() : 0;
        int footer = mMode.showFooterLoadingLayout() ? mFooterLayout.getContentSize() : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(-header, getPaddingTop(), -footer, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
        }
    }

    /**
     * DISABLED and MANUAL_REFRESH_ONLY never report ready, so no drag can start for them.
     */
    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel ends any drag and leaves the events to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, the rest of the gesture is intercepted.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // while refreshing the list may keep scrolling if allowed
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    final float absDiff = Math.abs(diff);
                    // The move must pass the slop and lean toward the scroll axis: with a slop of
                    // 16, dy 20 and dx 5 qualifies, but dy 20 and dx 30 does not.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        // A forward move (down or right) at the start pulls the header, and a
                        // backward move at the end pulls the footer. mCurrentMode changes only in
                        // BOTH mode, because updateUIForMode fixes it for the other modes.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // Recorded only when ready, so a down elsewhere leaves the previous positions
                    // in place.
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true takes the gesture away from the wrapped view.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down whose edge flags are set is not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves count only after the interception has started a drag.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the later events of the gesture coming to this view.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Released past the threshold with a listener present: the refresh starts and
                    // the layout stays shown.
                    if (mState == State.RELEASE_TO_REFRESH && null != mOnRefreshListener) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    // A drag during a refresh (with scrolling allowed) scrolls back to zero but
                    // leaves the state refreshing.
                    if (isRefreshing()) {
                        scrollToPull(0);
                        return true;
                    }
                    // Released short of the threshold or with no listener: the layouts are hidden
                    // and the view scrolls back.
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Follows the finger (at half its distance) and switches the label between pull and release. */
    private void pullEvent() {
        // Only the coordinate along the scroll axis is used.
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        final int newScrollValue, itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // A footer pull scrolls positive, and moving back past the starting point clamps to 0.
            // For example, initial 500 and last 380 give 120 / 2 = 60, so the call is scrollTo(0,
            // 60).
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            // A header pull scrolls negative: initial 300 and last 440 give -140 / 2 = -70.
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        scrollToPull(newScrollValue);
        // No label changes happen while refreshing or at zero offset.
        if (newScrollValue != 0 && !isRefreshing()) {
            LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            layout.setVisibility(View.VISIBLE);
            // With a 60 px header, -50 gives PULL_TO_REFRESH and -70 gives RELEASE_TO_REFRESH;
            // going back to 60 or less returns to PULL_TO_REFRESH. RELEASE_TO_REFRESH is reached
            // only from PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Scrolls this container, not the wrapped view; negative values reveal the header from the top
     * padding.
     */
    private void scrollToPull(int value) {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    /**
     * The header or footer is picked by mCurrentMode before the switch, so callers set
     * mCurrentMode first, as setRefreshing does.
     */
    final void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            // Both layouts are reset and hidden whatever mCurrentMode is, the drag flag is cleared
            // and the offset returns to 0.
            case RESET:
                mIsBeingDragged = false;
                mLayoutVisibilityChangesEnabled = true;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                mHeaderLayout.setVisibility(View.INVISIBLE);
                mFooterLayout.setVisibility(View.INVISIBLE);
                scrollToPull(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.setVisibility(View.VISIBLE);
                layout.refreshing();
                int size = layout.getContentSize();
                // The offset equals the layout's size so that the layout shows exactly in full: a
                // 60 px header scrolls to -60.
                scrollToPull(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
                // The listener runs synchronously inside this call, both for released pulls and
                // for refreshes started from code.
                if (null != mOnRefreshListener) {
                    mOnRefreshListener.onRefresh(this);
                }
                break;
            default:
                break;
        }
    }
}
