/*
 * Pull-to-refresh container: a header child sits above a content child, and their vertical offset
 * lives in a PtrIndicator. Every move goes through movePos and updatePos, which shift both
 * children with offsetTopAndBottom and notify the PtrUIHandlers. Status runs from INIT to PREPARE
 * when the header leaves the start, LOADING when a refresh begins, COMPLETE after refreshComplete,
 * and INIT again at the start. Finger moves change the position directly. Releases, autoRefresh
 * and refresh completion animate it through the inner ScrollChecker, which reposts itself each
 * frame.
 */
package in.srain.cube.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.ptr.indicator.PtrIndicator;
import in.srain.cube.ptr.util.PtrCLog;

/**
 * 下拉刷新布局：头部视图在内容之上，手指下拉时头部与内容一起下移，
 * 松手时超过刷新位置则开始刷新（{@link PtrHandler#onRefreshBegin}），
 * 刷新结束调用 {@link #refreshComplete()} 后回到初始位置。
 * 子类可通过 {@link #correctPosY(int)} 限制位置、通过 {@link #hookRelease} 接管松手处理。
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status changes only in updatePos, tryToNotifyReset, tryToPerformRefresh,
     * performRefreshComplete and autoRefresh.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Low two bits of mFlag: at-once means autoRefresh began loading immediately, and but-later
     * means loading waits until the scroll reaches the header height. MASK_AUTO_REFRESH tests or
     * clears both bits.
     */
    private static final byte FLAG_AUTO_REFRESH_AT_ONCE = 0x01;
    private static final byte FLAG_AUTO_REFRESH_BUT_LATER = 0x01 << 1;
    private static final byte MASK_AUTO_REFRESH = 0x03;

    /**
     * Shared by all instances and pre-incremented per layout, so the first layout's log tag ends
     * in 2.
     */
    private static int ID = 1;

    public static boolean DEBUG = false;

    protected final String LOG_TAG = "ptr-frame-" + ++ID;

    protected View mContent;
    protected View mHeaderView;
    protected PtrHandler mPtrHandler;
    protected PtrIndicator mPtrIndicator;
    protected ScrollChecker mScrollChecker;

    protected int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Twice the system touch slop; a horizontal drag longer than this can lock pulling out for the
     * rest of the gesture.
     */
    protected int mPagingTouchSlop;
    /**
     * mDurationToClose times the scroll to the keep-header offset after release.
     * mDurationToCloseHeader times scrolls back to the start and is the default autoRefresh
     * duration.
     */
    protected int mDurationToClose = 200;
    protected int mDurationToCloseHeader = 1000;
    protected boolean mDisableWhenHorizontalMove = false;
    protected boolean mPreventForHorizontal = false;
    /**
     * Ensures children get at most one synthetic cancel per gesture; reset on each down.
     */
    protected boolean mHasSendCancelEvent = false;
    protected MotionEvent mDownEvent;
    protected MotionEvent mLastMoveEvent;

    /**
     * Callbacks always iterate a copy, so a handler may add or remove handlers during a callback
     * without breaking the loop.
     */
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private byte mStatus = PTR_STATUS_INIT;
    private byte mFlag = 0x00;
    private int mHeaderHeight;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh = false;
    /**
     * When true, only the header moves and the content stays at offset 0.
     */
    private boolean mPinContent = false;
    /**
     * Minimum time in milliseconds the loading state lasts before refreshComplete takes effect.
     */
    private int mLoadingMinTime = 500;
    private long mLoadingStartTime = 0;

    /**
     * Posted by refreshComplete when the minimum loading time has not passed, and removed in
     * onDetachedFromWindow.
     */
    private final Runnable mPerformRefreshCompleteDelay = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrIndicator = new PtrIndicator();
        mScrollChecker = new ScrollChecker();
        mPagingTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child becomes the header only when none was set in code and at least two
        // children exist.
        if (mHeaderView == null && getChildCount() >= 2) {
            mHeaderView = getChildAt(0);
        }
        ensureContent();
        if (mHeaderView != null) {
            // bringToFront moves the header to the end of the child list so it draws over the
            // content; after this, child 0 is the content.
            mHeaderView.bringToFront();
        }
    }

    private void ensureContent() {
        // A content view that is still this layout's child is kept; otherwise the first child that
        // is not the header is taken.
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any scroll animation and pending completion so neither runs after the view leaves
        // the window.
        mScrollChecker.destroy();
        removeCallbacks(mPerformRefreshCompleteDelay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureContent();
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // Header height includes its vertical margins and becomes the indicator's header
            // height, the basis for its offsets.
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            mPtrIndicator.setHeaderHeight(mHeaderHeight);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // The content's height spec subtracts vertical padding and only the top margin, while
            // the width spec subtracts both side margins.
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            mContent.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: header height 150 and position 0 put the header top at paddingTop + topMargin -
        // 150, fully above view. Position 150 shows it entirely and pushes the content down 150.
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            if (mPinContent) {
                offset = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    /**
     * Hands the event to the ordinary ViewGroup dispatch, skipping this class's pull logic; used
     * whenever children should get the event.
     */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A disabled layout, or one missing its header or content, dispatches events normally.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return dispatchTouchEventSupper(e);
        }
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.onRelease();
                // After a pull away from the start, onRelease decides between refresh and
                // scrolling back. If the finger moved at all, children get a cancel and the up is
                // consumed so no click fires.
                if (mPtrIndicator.hasLeftStartPosition()) {
                    if (DEBUG) {
                        PtrCLog.d(LOG_TAG, "call onRelease when user release");
                    }
                    onRelease(false);
                    if (mPtrIndicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return dispatchTouchEventSupper(e);

            case MotionEvent.ACTION_DOWN:
                // Per-gesture flags are reset here. abortIfWorking stops a running scroll, which
                // during auto refresh also triggers onRelease(true).
                mHasSendCancelEvent = false;
                mDownEvent = e;
                mActivePointerId = e.getPointerId(0);
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                mScrollChecker.abortIfWorking();
                mPreventForHorizontal = false;
                // 子视图也收到按下事件；位置一旦移动会给它们发取消事件
                dispatchTouchEventSupper(e);
                // Always consumed so this layout keeps receiving the rest of the gesture even when
                // no child handles the down.
                return true;

            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                int pointerIndex = e.findPointerIndex(mActivePointerId);
                // If the tracked pointer is gone, the first pointer in the event becomes the
                // active one.
                if (pointerIndex < 0) {
                    mActivePointerId = e.getPointerId(0);
                    pointerIndex = 0;
                }
                mPtrIndicator.onMove(e.getX(pointerIndex), e.getY(pointerIndex));
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();

                // The horizontal lock needs the start position, |dx| beyond the slop and |dx|
                // greater than |dy|. With a slop of 16, dx 40 and dy 10 locks it. It stays set
                // until the next down.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal
                        && Math.abs(offsetX) > mPagingTouchSlop && Math.abs(offsetX) > Math.abs(offsetY)
                        && mPtrIndicator.isInStartPosition()) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }

                boolean moveDown = offsetY > 0;
                boolean moveUp = !moveDown;
                boolean canMoveUp = mPtrIndicator.hasLeftStartPosition();

                // A downward move is handed to children unless a handler exists and approves the
                // pull.
                if (moveDown && (mPtrHandler == null || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return dispatchTouchEventSupper(e);
                }
                // Upward moves are taken only while the header is pulled out; approved downward
                // moves are always taken.
                if ((moveUp && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                return dispatchTouchEventSupper(e);

            default:
                return dispatchTouchEventSupper(e);
        }
    }

    /**
     * 按偏移移动头部与内容
     */
    protected void movePos(float deltaY) {
        // Casting truncates the delta, so 2.7 moves 2 px. If the corrected target equals the
        // current position, nothing updates and no callbacks fire.
        int to = correctPosY(mPtrIndicator.getCurrentPosY() + (int) deltaY);
        if (to == mPtrIndicator.getCurrentPosY()) {
            return;
        }
        updatePos(to);
    }

    /**
     * 修正目标位置；默认不高于初始位置
     */
    public int correctPosY(int posY) {
        // By default, a move that would pass above the start position stops at POS_START.
        if (mPtrIndicator.willOverTop(posY)) {
            return PtrIndicator.POS_START;
        }
        return posY;
    }

    private void updatePos(int to) {
        // Both values are read before the indicator moves: isUnderTouch for the checks below, and
        // change as the pixel shift for the children.
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        int change = to - mPtrIndicator.getCurrentPosY();
        mPtrIndicator.setCurrentPos(to);

        // 位置移动后给子视图发取消事件，避免触发点击
        if (isUnderTouch && !mHasSendCancelEvent && mPtrIndicator.hasMovedAfterPressedDown()) {
            mHasSendCancelEvent = true;
            sendCancelEvent();
        }

        // Leaving the start position from INIT enters PREPARE and tells the UI handlers to
        // prepare.
        if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }

        // Back at the start, PREPARE or COMPLETE resets to INIT. If the finger is still down,
        // children get a fresh down so they can take over the rest of the gesture.
        if (mPtrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            if (isUnderTouch) {
                sendDownEvent();
            }
        }

        if (mStatus == PTR_STATUS_PREPARE) {
            // In pull-to-refresh mode, a manual pull starts loading as soon as the finger drags
            // past the refresh line, without waiting for release.
            if (isUnderTouch && !isAutoRefresh() && mPullToRefresh && mPtrIndicator.crossRefreshLineFromTopToBottom()) {
                tryToPerformRefresh();
            }
            // A but-later auto refresh starts loading when its scroll first reaches the header
            // height.
            if ((mFlag & MASK_AUTO_REFRESH) == FLAG_AUTO_REFRESH_BUT_LATER
                    && mPtrIndicator.hasJustReachedHeaderHeightFromTopToBottom()) {
                tryToPerformRefresh();
            }
        }

        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null && !mPinContent) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();

        // Handlers see the status after any change made earlier in this call.
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
        onPositionChange(isUnderTouch, mStatus, mPtrIndicator);
    }

    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator ptrIndicator) {
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * 松手时由子类接管：返回 true 表示已处理，不再按刷新流程回弹
     */
    public boolean hookRelease(PtrIndicator ptrIndicator, boolean isKeepHeader) {
        return false;
    }

    /**
     * stayForLoading is true only from scroll callbacks; it keeps the header where it is instead
     * of scrolling to the keep-header offset.
     */
    protected void onRelease(boolean stayForLoading) {
        if (hookRelease(mPtrIndicator, mKeepHeaderWhenRefresh)) {
            return;
        }
        // Moves PREPARE to LOADING if the release is past the refresh offset, so the status checks
        // below see the result.
        tryToPerformRefresh();
        if (mStatus == PTR_STATUS_LOADING) {
            if (mKeepHeaderWhenRefresh) {
                // Example: with a keep-header offset of 150, a release at 300 scrolls to 150 over
                // mDurationToClose; a release below 150 stays put.
                if (mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading() && !stayForLoading) {
                    mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToKeepHeaderWhileLoading(), mDurationToClose);
                }
            } else {
                tryScrollBackToTop();
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            // The refresh already finished while the finger was down, so completion is announced
            // now.
            notifyUIRefreshComplete();
        } else {
            tryScrollBackToTop();
        }
    }

    /**
     * 不在触摸中时回到初始位置
     */
    public void tryScrollBackToTop() {
        if (!mPtrIndicator.isUnderTouch()) {
            mScrollChecker.tryToScrollTo(PtrIndicator.POS_START, mDurationToCloseHeader);
        }
    }

    /**
     * 在给定时间内滚动到某个位置
     */
    public void tryScrollTo(int to, int duration) {
        mScrollChecker.tryToScrollTo(to, duration);
    }

    private boolean tryToNotifyReset() {
        // LOADING and INIT never reset here. The reset also clears both auto-refresh bits so the
        // next refresh starts clean.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
            for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
                handler.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
            mFlag = (byte) (mFlag & ~MASK_AUTO_REFRESH);
            return true;
        }
        return false;
    }

    private void tryToPerformRefresh() {
        if (mStatus != PTR_STATUS_PREPARE) {
            return;
        }
        // An auto refresh needs only the keep-header offset, while a manual pull must pass the
        // refresh offset.
        if ((mPtrIndicator.isOverOffsetToKeepHeaderWhileLoading() && isAutoRefresh())
                || mPtrIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            performRefresh();
        }
    }

    private void performRefresh() {
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    protected void onPtrScrollAbort() {
        // A scroll interrupted during auto refresh re-runs release handling in place, so loading
        // can start or completion can be announced.
        if (mPtrIndicator.hasLeftStartPosition() && isAutoRefresh()) {
            onRelease(true);
        }
    }

    protected void onPtrScrollFinish() {
        if (mPtrIndicator.hasLeftStartPosition() && isAutoRefresh()) {
            onRelease(true);
        }
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * 刷新结束；刷新状态至少持续 loadingMinTime
     */
    public final void refreshComplete() {
        // Example: min 500 ms with loading begun 200 ms ago gives delay 300, so completion is
        // posted. If loading began 600 ms ago, the delay is -100 and completion runs now.
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            postDelayed(mPerformRefreshCompleteDelay, delay);
        }
    }

    private void performRefreshComplete() {
        mStatus = PTR_STATUS_COMPLETE;
        // During an auto-refresh scroll, the notification waits. When the scroll ends,
        // onPtrScrollFinish calls onRelease, which finds COMPLETE and notifies.
        if (mScrollChecker.mIsRunning && isAutoRefresh()) {
            return;
        }
        notifyUIRefreshComplete();
    }

    private void notifyUIRefreshComplete() {
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        mPtrIndicator.onUIRefreshComplete();
        // Scrolling back happens only when not under touch. The reset succeeds at once only if the
        // header is already at the start; otherwise updatePos resets on arrival.
        tryScrollBackToTop();
        tryToNotifyReset();
    }

    public void autoRefresh() {
        autoRefresh(true, mDurationToCloseHeader);
    }

    public void autoRefresh(boolean atOnce) {
        autoRefresh(atOnce, mDurationToCloseHeader);
    }

    public void autoRefresh(boolean atOnce, int duration) {
        // Ignored unless idle, so a running pull or refresh is never restarted.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        // The flag is set before the scroll starts so updatePos and the scroll callbacks already
        // see an auto refresh.
        mFlag |= atOnce ? FLAG_AUTO_REFRESH_AT_ONCE : FLAG_AUTO_REFRESH_BUT_LATER;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        mScrollChecker.tryToScrollTo(mPtrIndicator.getOffsetToRefresh(), duration);
        // At once, loading begins while the header is still scrolling; otherwise updatePos starts
        // it at the header height.
        if (atOnce) {
            mStatus = PTR_STATUS_LOADING;
            performRefresh();
        }
    }

    public boolean isAutoRefresh() {
        // True if either auto-refresh bit is set.
        return (mFlag & MASK_AUTO_REFRESH) > 0;
    }

    public boolean isPinContent() {
        return mPinContent;
    }

    public void setPinContent(boolean pinContent) {
        mPinContent = pinContent;
    }

    /**
     * 横向滑动时不触发下拉
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Null handlers and duplicates are ignored.
        if (ptrUIHandler != null && !mPtrUIHandlers.contains(ptrUIHandler)) {
            mPtrUIHandlers.add(ptrUIHandler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        mPtrUIHandlers.remove(ptrUIHandler);
    }

    public void setPtrIndicator(PtrIndicator slider) {
        if (mPtrIndicator != null && mPtrIndicator != slider) {
            // The new indicator copies the old one's state before it replaces it.
            slider.convertFrom(mPtrIndicator);
        }
        mPtrIndicator = slider;
    }

    public float getResistance() {
        return mPtrIndicator.getResistance();
    }

    public void setResistance(float resistance) {
        mPtrIndicator.setResistance(resistance);
    }

    public float getDurationToClose() {
        return mDurationToClose;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public long getDurationToCloseHeader() {
        return mDurationToCloseHeader;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public int getOffsetToRefresh() {
        return mPtrIndicator.getOffsetToRefresh();
    }

    public void setOffsetToRefresh(int offset) {
        mPtrIndicator.setOffsetToRefresh(offset);
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return mPtrIndicator.getOffsetToKeepHeaderWhileLoading();
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mPtrIndicator.setOffsetToKeepHeaderWhileLoading(offset);
    }

    public boolean isKeepHeaderWhenRefresh() {
        return mKeepHeaderWhenRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    /**
     * true：下拉越过刷新位置即刷新；false：松手时才刷新
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View header) {
        // The old header is removed only when a different non-null header arrives. A null header
        // throws NullPointerException at getLayoutParams below.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        mHeaderView = header;
        // Added only if not already a child; a newly added header goes to the end of the child
        // list.
        if (header.getParent() != this) {
            addView(header);
        }
    }

    /**
     * 给子视图发取消事件（位置开始移动时）
     */
    protected void sendCancelEvent() {
        MotionEvent last = mLastMoveEvent;
        if (last == null) {
            return;
        }
        // Built from the last move, with its event time pushed past the long-press timeout.
        // Nothing is sent before any move has been recorded.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
    }

    /**
     * 回到初始位置时重新给子视图发按下事件，之后的手势交给子视图
     */
    protected void sendDownEvent() {
        MotionEvent last = mLastMoveEvent;
        if (last == null) {
            return;
        }
        // Reuses the last move's times and coordinates so children see the gesture restart at the
        // finger's current point.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN,
                last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's margin-aware LayoutParams pass, because measuring and layout cast
        // children's params to MarginLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * 用 Scroller 把头部平滑滚动到目标位置
     */
    public class ScrollChecker implements Runnable {

        /**
         * The Scroller runs from 0 to the distance, and mLastFlingY holds its previous value so
         * each frame moves only by the difference.
         */
        private int mLastFlingY;
        private final Scroller mScroller;
        private boolean mIsRunning = false;

        public ScrollChecker() {
            mScroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // Finished when the Scroller has no new offset or reports being done.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            if (!finish) {
                mLastFlingY = curY;
                movePos(deltaY);
                post(this);
            } else {
                // Any last difference is applied before finishing so the scroll ends exactly on
                // its target.
                if (deltaY != 0) {
                    movePos(deltaY);
                }
                // finish clears the running state and then calls onPtrScrollFinish.
                finish();
            }
        }

        private void finish() {
            reset();
            onPtrScrollFinish();
        }

        private void reset() {
            mIsRunning = false;
            mLastFlingY = 0;
            removeCallbacks(this);
        }

        private void destroy() {
            reset();
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
        }

        public void abortIfWorking() {
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                // The abort hook runs while mIsRunning is still true; reset clears it afterwards.
                onPtrScrollAbort();
                reset();
            }
        }

        public void tryToScrollTo(int to, int duration) {
            if (mPtrIndicator.isAlreadyHere(to)) {
                return;
            }
            // Example: at 300 with a target of 150, the distance is -150.
            int distance = to - mPtrIndicator.getCurrentPosY();
            // Pending frames are removed and the offset tracking restarts, so only one scroll
            // chain runs at a time.
            removeCallbacks(this);
            mLastFlingY = 0;
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            mScroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            // performRefreshComplete reads mIsRunning to decide whether to defer completion.
            mIsRunning = true;
        }
    }
}
