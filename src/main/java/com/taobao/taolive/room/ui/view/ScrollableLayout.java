/*
 * Turns vertical drags into page switches. The view follows the finger with scrollBy. On release,
 * a Scroller animates scrollY to +height, -height or back to 0, and computeScroll reports which of
 * these it reached through IScrollListener. onInterceptTouchEvent decides when to take a gesture
 * from the children, and leaves alone any gesture that starts inside a registered inner scrollable
 * view or above the status bar height; onTouchEvent then drags, measures velocity and picks the
 * snap target. Scrolling works only after enableScroll(true), and only while the layout is not
 * locked or flagged by the inherited mHasKeybord. Each instance registers with TBLiveEventCenter
 * when constructed, so onDestoryObserver must be called to unregister it.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;

public class ScrollableLayout extends TaoLiveKeyboardLayout implements IEventObserver {
    private static final String TAG = "ScrollableLayout";

    /**
     * 滚动动画时间
     */
    private int scrollDuration;

    /**
     * 滚动到某个位置的比例，默认1/4
     */
    private int scrollRatio;

    /**
     * 是否允许竖向滚动
     */
    private boolean needVerticalScroll;

    /**
     * 容器高度
     */
    private int mHeight;
    private Context mContext;

    /**
     * Public and static, so changing it alters the fling threshold, in pixels per second, for
     * every instance; a release faster than this goes straight to the next page when that
     * direction is enabled.
     */
    public static int SNAP_VELOCITY = 5000;

    private Scroller mScroller = null;

    private float mLastMotionY = 0;
    private float mLastMotionX = 0;

    private VelocityTracker mVelocityTracker = null;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Becomes scrolling once a vertical drag passes the slop, or when a down lands while the
     * Scroller is still animating; the intercept claims events only in the scrolling state.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private int mTouchSlop = 0;
    private int mTouchSlopStatusBar = 0;
    private int mMaximumVelocity;

    /**
     * Set on each animation frame in computeScroll, so the listener is notified once, on the first
     * frame after the animation finishes.
     */
    private boolean mEndByScroll = false;
    // 这种状态下不拦截事件
    private boolean mNeedPassEvent = false;
    // 是否可以滚动
    private boolean mEnableScroll = false;
    // 是否可以上拉滚动
    private boolean mEnableUpScroll = false;
    // 是否可以下拉滚动
    private boolean mEnableDownScroll = false;
    // 是否向上滚动
    private boolean mIsUpScroll = false;
    // 是否锁定，锁定后不拦截事件
    private boolean mLockScroll = false;

    // 计算点击事件的偏差值
    private float mTouchX, mTouchY;

    private View.OnClickListener mClickListener;

    // 内部能滚动View列表
    private ArrayList<View> mInnerScrollableViews;

    private View mInnerScrollableView;

    private IScrollListener mScrollListener;

    // 收到屏幕翻转事件后的状态，为true时不再把事件交给内部能滚动的View
    private boolean isScreenEmpty = false;

    /**
     * Called from computeScroll after a snap animation ends; releaseTouch carries whether the
     * direction of the release is enabled.
     */
    public interface IScrollListener {

        void onScrollDownToNextPage();

        void onScrollUpToNextPage();

        /**
         * 上滑到原来的位置
         */
        void onScrollUpToOriginal(boolean releaseTouch);

        /**
         * 下拉到原来的位置
         */
        void onScrollDownToOriginal(boolean releaseTouch);

    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        scrollDuration = 200;
        scrollRatio = 4;
        needVerticalScroll = true;
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        // The system slop plus 12dp, so a drag must move clearly farther than usual before the
        // layout takes it from its children.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop()
            + AndroidUtils.dip2px(mContext, 12);
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // A touch whose y, relative to this view, lies within the status bar height is not used to
        // start a page scroll.
        mTouchSlopStatusBar = AndroidUtils.getStatusBarHeight(mContext);

        // Paired with the unregister call in onDestoryObserver.
        TBLiveEventCenter.getInstance().registerObserver(this);

    }

    /**
     * 设置是否允许竖向滚动
     *
     * @param needVerticalScroll 为false时不允许竖向滚动
     */
    public void setNeedVerticalScroll(boolean needVerticalScroll) {
        this.needVerticalScroll = needVerticalScroll;
    }

    /**
     * The argument is combined with needVerticalScroll and the adapter switch at call time, so
     * later changes to those take effect only after enableScroll is called again; for example,
     * setNeedVerticalScroll(false) followed by enableScroll(true) leaves scrolling off.
     */
    public void enableScroll(boolean enable) {
        mEnableScroll = enable;
        // 满足条件:1、needVerticalScroll=true 2、GardeLixAdapters.isEnableScroll()=true 3、调用上面的enableScroll
        mEnableScroll = needVerticalScroll && mEnableScroll && GardeLixAdapters.isEnableScroll();
    }

    /**
     * 控制上滑
     */
    public void enableUpScroll(boolean enable) {
        mEnableUpScroll = enable;
    }

    /**
     * 控制下滑
     */
    public void enableDownScroll(boolean enable) {
        mEnableDownScroll = enable;
    }

    /**
     * @return 是否可被滚动
     */
    public boolean isEnableScroll() {
        // Re-reads the adapter switch, so this can report false while mEnableScroll is true; the
        // touch handlers read only mEnableScroll.
        return GardeLixAdapters.isEnableScroll() && mEnableScroll;
    }

    /**
     * 锁住滚动
     */
    public void lockScroll(boolean lock) {
        mLockScroll = lock;
    }

    public void resetState() {
        // Clears the screen-flipped state, so inner scrollable views can again keep the gestures
        // that start on them.
        isScreenEmpty = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each frame moves to its current position and requests another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mEndByScroll = true;
        } else {
            // The animation has just ended, so the resting scrollY is classified. With mHeight
            // 2000, ending at 2000 calls onScrollDownToNextPage and ending at -2000 calls
            // onScrollUpToNextPage. Any other position calls the back-to-original callback for the
            // direction recorded at release, passing whether that direction is enabled.
            if (mEndByScroll) {
                mEndByScroll = false;
                int scrollY = getScrollY();
                Log.e("scrolltrace",
                    "state = " + mScroller.computeScrollOffset() + "x  = " + mScroller.getCurrX()
                        + " y = " + mScroller.getCurrY() + "scrollY = " + scrollY);
                if (scrollY == mHeight) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollDownToNextPage();
                    }
                } else if (scrollY == -mHeight) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollUpToNextPage();
                    }
                } else {
                    if (mScrollListener != null) {
                        if (mIsUpScroll) {
                            mScrollListener.onScrollUpToOriginal(mEnableUpScroll);
                        } else {
                            mScrollListener.onScrollDownToOriginal(mEnableDownScroll);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加能滚动的内部View，触摸落在其区域内时不拦截事件
     */
    public void addInnerScrollableView(View view) {
        if (mInnerScrollableViews == null) {
            mInnerScrollableViews = new ArrayList<>();
        }
        // The list is created lazily and a view already in it is not added twice.
        if (!mInnerScrollableViews.contains(view)) {
            mInnerScrollableViews.add(view);
        }
    }

    public void removeInnerScrollableView(View view) {
        if (null != view && null != mInnerScrollableViews) {
            if (mInnerScrollableViews.contains(view)) {
                mInnerScrollableViews.remove(view);
            }
        }
    }

    /**
     * Tests the touch's raw screen point against each view's bounds from getLocationInWindow, and
     * the first view that contains it wins. Returns false when no views are registered or when the
     * screen-flipped event has set isScreenEmpty.
     */
    private boolean needPassEvent(MotionEvent ev) {
        if ((mInnerScrollableViews != null) && (mInnerScrollableViews.size() > 0) && (!isScreenEmpty)) {
            RectF rect;
            for (View view : mInnerScrollableViews) {
                int[] viewLocation = new int[2];
                view.getLocationInWindow(viewLocation);
                rect = new RectF(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(),
                    viewLocation[1] + view.getHeight());
                if (rect.contains(ev.getRawX(), ev.getRawY())) {
                    mInnerScrollableView = view;
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "match one --" + mInnerScrollableView);
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnClearClickListenr(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, locked or the keyboard flag is set, interception is left to the
        // parent class, so the children get the gesture.
        if (!mEnableScroll || mLockScroll || mHasKeybord) {
            return super.onInterceptTouchEvent(ev);
        }

        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onMotionEvent will be called and we do the actual
         * scrolling there.
         */
        final int action = ev.getAction();

        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
            // Once a drag is under way, each further move is claimed at once, unless the gesture
            // began in a pass-through area.
            if (!mNeedPassEvent) {
                return true;
            }
        }

        final float y = ev.getY();
        final float x = ev.getX();
        final float absLastMotionY = Math.abs(mLastMotionY - y);
        final float absLastMotionX = Math.abs(mLastMotionX - x);
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                mTouchX = x;
                mTouchY = y;
                // A down during a running snap animation goes straight to the scrolling state, so
                // the page can be caught mid-animation; onTouchEvent then aborts the Scroller.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                // Decided once per gesture, at down: a gesture that starts inside an inner
                // scrollable view or with y under the status bar height stays with the children
                // until up or cancel.
                mNeedPassEvent = needPassEvent(ev) || y < mTouchSlopStatusBar;
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll if the user moved far enough along the Y axis
                final int yDiff = (int)absLastMotionY;
                final int xDiff = (int)absLastMotionX;
                // Needs vertical travel beyond the enlarged slop and greater than the horizontal
                // travel; for example, 60px down and 20px across qualifies when the slop is under
                // 60.
                if (yDiff > mTouchSlop && yDiff > xDiff) {
                    if (y > mTouchSlopStatusBar) {
                        // mLastMotionY stays at the down point, so the first move handled in
                        // onTouchEvent scrolls by the whole distance since down, slop included.
                        mTouchState = TOUCH_STATE_SCROLLING;
                    } else {
                        // Within the status bar height, the reference point moves with the finger,
                        // so the travel counted later starts where the finger leaves that band.
                        mLastMotionY = y;
                        mLastMotionX = x;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                mNeedPassEvent = false;
                mTouchX = mTouchY = 0;
                break;
        }

        return mTouchState != TOUCH_STATE_REST && !mNeedPassEvent;
    }

    /**
     * Jumps to the rest position without animation.
     */
    public void reset() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!mEnableScroll || mLockScroll || mHasKeybord) {
            // While scrolling is disabled, every down counts as a click on the listener set by
            // setOnClearClickListenr, before the normal handling runs.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && mClickListener != null) {
                mClickListener.onClick(this);
            }
            return super.onTouchEvent(ev);
        }

        // The tracker is created lazily for each gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final float y = ev.getY();
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a negative dy and so a positive scrollY; a positive
                // scrollY means the content has moved up.
                int dy = (int)(y - mLastMotionY);
                scrollBy(0, -dy);
                mLastMotionY = y;
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // Velocity is in pixels per second, capped at the system's maximum fling velocity.
                int velocityY = (int)velocityTracker.getYVelocity();
                float scrollY = getScrollY();
                // Recorded for computeScroll, which uses it to pick the back-to-original callback.
                mIsUpScroll = scrollY > 0;

                // A fast release jumps to the adjacent page on the side of the current offset, not
                // the side the velocity points to, as long as that direction is enabled. Example:
                // with mHeight 2000 and scrollY 600, finalDistance is 1400 and the animation ends
                // at 2000.
                if ((Math.abs(velocityY) > SNAP_VELOCITY)) {
                    final int finalDistance = mHeight - Math.abs(getScrollY());
                    if (scrollY > 0.0f) {
                        if (mEnableUpScroll) {
                            mScroller.startScroll(getScrollX(), getScrollY(), 0, finalDistance,
                                scrollDuration);
                            invalidate();
                        } else {
                            snapToOriginal();
                        }
                    } else {
                        if (mEnableDownScroll) {
                            mScroller.startScroll(getScrollX(), getScrollY(), 0, -finalDistance,
                                scrollDuration);
                            invalidate();
                        } else {
                            snapToOriginal();
                        }
                    }
                } else {
                    // A slow release within 10px of the down point on both axes counts as a tap
                    // when a click listener is set; mTouchX and mTouchY come from the down seen in
                    // onInterceptTouchEvent.
                    if (Math.abs(ev.getX() - mTouchX) < 10f && Math.abs(ev.getY() - mTouchY) < 10f
                        && mClickListener != null) {
                        mClickListener.onClick(this);
                    } else {
                        // 此时小于快速滑动的速度，需要计算滑动距离以便将整个界面放在窗口。
                        if (scrollY > 0.0f) {
                            if (mEnableUpScroll) {
                                snapToDestination();
                            } else {
                                snapToOriginal();
                            }
                        } else {
                            if (mEnableDownScroll) {
                                snapToDestination();
                            } else {
                                snapToOriginal();
                            }
                        }
                    }
                }

                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                mTouchX = mTouchY = 0;
                break;
        }

        return true;
    }

    /**
     * 根据当前滚动的距离判断滚动到的位置。
     */
    private void snapToDestination() {
        // Moves to the next page once the offset passes height divided by scrollRatio (4). With
        // mHeight 2000 the threshold is 500: scrollY 600 animates by 1400 to 2000, -600 animates
        // by -1400 to -2000, and 400 animates by -400 back to 0.
        int scrollY = getScrollY();
        final int finalDistance = mHeight - Math.abs(getScrollY());
        Log.i("scrolltrace", "snapToDestination ----- scrollY = " + scrollY + " dy = " + finalDistance);
        if (scrollY > mHeight / scrollRatio) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, finalDistance, scrollDuration);
        } else if (scrollY < -mHeight / scrollRatio) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, -finalDistance, scrollDuration);
        } else {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, 0 - getScrollY(), scrollDuration);
        }
        invalidate();
    }

    /**
     * 滚动回原位
     */
    private void snapToOriginal() {
        int scrollY = getScrollY();
        Log.i("scrolltrace", "snapToOriginal ----- scrollY = " + scrollY);
        // Animates by -scrollY, so the layout returns to 0 from either side.
        mScroller.startScroll(getScrollX(), getScrollY(), 0, -scrollY, scrollDuration);
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The height is the page size for every snap target and for the next-page checks in
        // computeScroll; it stays 0 until the first layout.
        mHeight = bottom - top;
    }

    public void setOnScrollListener(IScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onEvent(String event, Object object) {
        // Only a Boolean payload changes the state; true stops inner scrollable views from keeping
        // gestures until resetState or a false event.
        if ("com.taobao.taolive.room.mediaplatform_screen_flipped".equals(event)) {
            if (null != object && object instanceof Boolean) {
                isScreenEmpty = (boolean)object;
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {"com.taobao.taolive.room.mediaplatform_screen_flipped"};
    }


    public void onDestoryObserver() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }


}
