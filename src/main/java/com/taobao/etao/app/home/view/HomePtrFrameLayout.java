/*
 * A pull-to-refresh container for the home page built on PtrClassicFrameLayout, with a
 * HomeHeadView installed in initView as both header and UI handler. Its own dispatchTouchEvent
 * tracks the active pointer, stops acting on horizontal swipes, moves the header, and keeps copies
 * of move events. A release after a pull deeper than 2.5 times the keep-header offset, while the
 * header holds a jump URL, makes hookRelease scroll down, hide the suspend view and open that URL
 * a second later. Setters pass search, fake-search and refresh-dot views to the header, and store
 * the suspend view and container that hookRelease and the move checks read.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.home.RefreshDot;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.ptr.PtrClassicFrameLayout;
import in.srain.cube.ptr.indicator.PtrIndicator;
import in.srain.cube.ptr.util.PtrCLog;

import java.util.ArrayList;
import java.util.List;

public class HomePtrFrameLayout extends PtrClassicFrameLayout {
    /**
     * When set, each instance method below hands its call to this object and skips its own body.
     */
    public transient static volatile IpChange $ipChange;
    private static final String TAG = "HomePtrFrameLayout";
    /**
     * Multiplies the header's keep-while-loading offset. With an offset of 200px, a pull must pass
     * 500px to count as a jump.
     */
    private float mPullDownForJumpDistanceRatio = 2.5f;
    /**
     * Stays true from the start of a jump until its delayed navigation runs, so another release in
     * that window does not start a second jump.
     */
    public boolean mPullDown = false;
    private HomeSuspendView mSuspendView;
    public HomeHeadView mHomeHeadView;
    private ISViewContainer mContainer;
    /**
     * Holds copies of the current gesture's move events and is cleared on each ACTION_DOWN.
     */
    private List<MotionEvent> mEventList = new ArrayList<>();
    private HomeFakeSearchHeadView mFakeSearchView;

    public HomePtrFrameLayout(Context context) {
        this(context, null);
    }

    public HomePtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds the header and indicator before anything is dispatched. The TraceLog begin and end
     * calls bracket the whole setup under the same key.
     */
    private void initView() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        TraceLog.begin(this.getClass().hashCode() + "-HomePtrFrameLayout");
        disableWhenHorizontalMove(true);

        mHomeHeadView = new HomeHeadView(getContext());

        PtrIndicator ptrIndicator = new PtrIndicator();
        setPtrIndicator(ptrIndicator);

        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Gives the header an explicit height of width × 1560 / 1125 plus 80dp in integer
            // math. A 1080px width gives 1497px plus 80dp.
            int headHeight = LocalDisplay.getScreenWidthPixels(getContext()) * 1560 / 1125 + LocalDisplay.dp2px(80);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, headHeight);
            mHomeHeadView.setLayoutParams(layoutParams);
        }

        setHeaderView(mHomeHeadView);
        // The header is also added as a UI handler, so it gets the frame's pull and refresh
        // callbacks as well as being drawn as the header.
        addPtrUIHandler(mHomeHeadView);

        // Keeps the loading state for at least 1500 ms.
        setLoadingMinTime(1500);

        TraceLog.end(this.getClass().hashCode() + "-HomePtrFrameLayout");
    }

    public void setFakeSearchHeadeView(HomeFakeSearchHeadView fakeSearchView) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFakeSearchHeadeView.(Lcom/taobao/etao/app/home/view/HomeFakeSearchHeadView;)V", new Object[]{this,fakeSearchView});
            return;
        }

        // Gives the view to the header and also keeps a reference to it in this layout.
        mHomeHeadView.setFakeSearchHeadView(fakeSearchView);
        mFakeSearchView = fakeSearchView;
    }

    public void setRefreshDot(RefreshDot refreshDot) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshDot.(Lcom/taobao/etao/app/home/RefreshDot;)V", new Object[]{this,refreshDot});
            return;
        }

        mHomeHeadView.setRefreshDot(refreshDot);
    }

    public void setSearchHeaderView(HomeSearchHeadview homeSearchHeadview) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSearchHeaderView.(Lcom/taobao/etao/app/home/view/HomeSearchHeadview;)V", new Object[]{this,homeSearchHeadview});
            return;
        }

        mHomeHeadView.setSearchHeadView(homeSearchHeadview);
    }

    public void setSuspendView(HomeSuspendView suspendView) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSuspendView.(Lcom/taobao/etao/app/home/view/HomeSuspendView;)V", new Object[]{this,suspendView});
            return;
        }

        mSuspendView = suspendView;
    }

    public void setISViewContainer(ISViewContainer ISViewContainer) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setISViewContainer.(Lcom/taobao/sns/views/base/ISViewContainer;)V", new Object[]{this,ISViewContainer});
            return;
        }

        // Set this before the first move event arrives, because the move path calls canMoveUp and
        // canMoveDown, which read the container's Y.
        mContainer = ISViewContainer;
    }

    public boolean isOverOffsetToJump(PtrIndicator ptrIndicator) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isOverOffsetToJump.(Lin/srain/cube/ptr/indicator/PtrIndicator;)Z", new Object[]{this,ptrIndicator});
        }

        // True only when the header's mPullToJumpUrl is non-empty and the indicator's current Y is
        // past the keep-header offset times mPullDownForJumpDistanceRatio. A null indicator gives
        // false.
        return !TextUtils.isEmpty(mHomeHeadView.mPullToJumpUrl) && (ptrIndicator != null
                && ptrIndicator.getCurrentPosY() > ptrIndicator.getOffsetToKeepHeaderWhileLoading() * mPullDownForJumpDistanceRatio);
    }

    @Override
    public boolean hookRelease(final PtrIndicator ptrIndicator, final boolean isKeepHeader) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("hookRelease.(Lin/srain/cube/ptr/indicator/PtrIndicator;Z)Z", new Object[]{this,ptrIndicator,new Boolean(isKeepHeader)});
        }

        if (isOverOffsetToJump(ptrIndicator) && !mPullDown) {
            // Scrolls over 200 ms to the layout height rounded up to an even number: 1919 and 1920
            // both give 1920.
            tryScrollTo((getHeight() + 1) / 2 * 2, 200);
            if (mSuspendView != null) {
                mSuspendView.setVisibility(View.INVISIBLE);
            }
            mPullDown = true;
            // After 1000 ms it opens the jump URL as read at that moment, completes the refresh,
            // and clears mPullDown so later pulls can jump again.
            postDelayed(new Runnable() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(mHomeHeadView.mPullToJumpUrl);
                    refreshComplete();
                    mPullDown = false;
                }
            }, 1000);
            // True reports the release as taken by the jump. Every other release clears mPullDown
            // and returns false.
            return true;
        } else {
            mPullDown = false;
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this,ev});
        }

        // Logs the hash of every event that arrives.
        Log.d("homeload","e-hash:"+ev.hashCode());
        // When the layout is disabled, or has no content or header, the event goes straight to the
        // default dispatch.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return dispatchTouchEventSupper(ev);
        }
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                // A new finger becomes the active pointer, and the indicator is rebased to its
                // position so the offset does not jump.
                mActivePointerId = ev.getPointerId(index);
                mPtrIndicator.adjustXY(ev.getX(index), ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // If the active pointer lifts, tracking moves to the other of the first two
                    // pointers: index 0 lifting hands over to index 1, and any other index hands
                    // over to 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mPtrIndicator.adjustXY(ev.getX(newPointerIndex), ev.getY(newPointerIndex));
                }
                break;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.onRelease();
                // Release handling only applies once the header has left its start position.
                // Otherwise children simply get the up or cancel.
                if (mPtrIndicator.hasLeftStartPosition()) {
                    if (DEBUG) {
                        PtrCLog.d(LOG_TAG, "call onRelease when user release");
                    }
                    onRelease(false);
                    // If the finger moved after the press, sendCancelEvent is called and the up is
                    // consumed. A press without movement still passes the up on.
                    if (mPtrIndicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                    return dispatchTouchEventSupper(ev);
                } else {
                    return dispatchTouchEventSupper(ev);
                }

            case MotionEvent.ACTION_DOWN:
                mHasSendCancelEvent = false;
                // Keeps the down event, clears the recorded copies, stops any running scroll and
                // resets horizontal blocking for the new gesture.
                mDownEvent = ev;

                mEventList.clear();

                mPtrIndicator.onPressDown(ev.getX(), ev.getY());

                mScrollChecker.abortIfWorking();

                mPreventForHorizontal = false;
                // The cancel event will be sent once the position is moved.
                // So let the event pass to children.
                if (!mPtrIndicator.hasLeftStartPosition()) {
                    dispatchTouchEventSupper(ev);
                }
                // Always consumed, so the rest of the gesture comes back to this layout whether or
                // not children also saw the down.
                return true;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = ev.findPointerIndex(mActivePointerId);

                // 找不到当前指针时，改用第一个指针
                if (pointerIndex < 0) {
                    mActivePointerId = ev.getPointerId(0);
                    pointerIndex = 0;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                mPtrIndicator.onMove(x, y);

                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();

                // 当存在横向滚动约束，且没有进行纵向滚动时，
                // 进行横向滚动检测
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal
                        && isHorizontalScrolling(offsetX, offsetY)
                        && mPtrIndicator.isInStartPosition()) {
                    // Set only while the header rests at its start position. It stays set until
                    // the next down, so the rest of that swipe goes to the children untouched.
                    mPreventForHorizontal = true;
                }

                // 是否处于禁用状态
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(ev);
                }

                mLastMoveEvent = ev;
                // 记录事件副本，最后一个记录为抬起事件时不再记录
                if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // A copy is added whenever the list is empty or its last entry is not an up.
                    if (mEventList.size() == 0 || mEventList.get(mEventList.size() - 1).getAction() != MotionEvent.ACTION_UP) {
                        // Each copy keeps the times, action, meta state and first pointer's
                        // coordinates.
                        MotionEvent copy = copyMotionEvent(ev);
                        mEventList.add(copy);
                    }
                }

                // 方向判断
                if (offsetY == 0) {
                    // A move with no vertical offset is consumed without moving the header.
                    return true;
                }
                // 是否向下拉动
                boolean moveDown = offsetY > 0 && !isHorizontalScrolling(offsetX, offsetY);
                // Any move that is neither downward nor horizontal counts as upward, which here
                // means offsetY is below zero.
                boolean moveUp = !moveDown && !isHorizontalScrolling(offsetX, offsetY);

                canMoveUp();
                canMoveDown();

                // An upward move always shifts the header and then, with no break, falls into
                // default, so children still get it. A downward move shifts the header and is
                // consumed only if mPtrHandler allows a refresh; otherwise it too falls through.
                if (moveUp) {
                    movePos(offsetY);
                } else if (moveDown && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    movePos(offsetY);
                    return true;
                }

            default:
                return dispatchTouchEventSupper(ev);
        }

    }

    private MotionEvent copyMotionEvent(MotionEvent ev) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MotionEvent) ipChange.ipc$dispatch("copyMotionEvent.(Landroid/view/MotionEvent;)Landroid/view/MotionEvent;", new Object[]{this,ev});
        }

        // Builds a single-pointer event, so any other pointers are not carried into the copy.
        return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                ev.getX(), ev.getY(), ev.getMetaState());
    }

    /**
     * 判断手势是否横向滚动
     *
     * @param offsetX x方向上的偏移
     * @param offsetY y方向上的偏移
     * @return true表示可以进行横向滚动
     */
    private boolean isHorizontalScrolling(float offsetX, float offsetY) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isHorizontalScrolling.(FF)Z", new Object[]{this,new Float(offsetX),new Float(offsetY)});
        }

        // Horizontal when |offsetX| passes the paging slop, or exceeds three times |offsetY|. For
        // example, offsetX 10 and offsetY 3 counts, since 10 > 9.
        return Math.abs(offsetX) > mPagingTouchSlop ||
                (Math.abs(offsetX) > Math.abs(offsetY) * 3);
    }

    /**
     * 下滑处理,判断是否可以继续下滑出现HeadView
     */
    private boolean canMoveDown() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("canMoveDown.()Z", new Object[]{this});
        }

        // The int cast truncates toward zero, so a Y of -0.5 counts as 0 and gives false here.
        return ((int) mContainer.getY()) < 0;
    }

    /**
     * 上推处理,判断是否可以继续上推
     */
    public boolean canMoveUp() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("canMoveUp.()Z", new Object[]{this});
        }

        // The exact complement of canMoveDown on the truncated Y, so exactly one of the two is
        // true.
        return ((int) mContainer.getY()) >= 0;
    }

    @Override
    public int correctPosY(int posY) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("correctPosY.(I)I", new Object[]{this,new Integer(posY)})).intValue();
        }

        // Limits upward travel to 44dp above the start position. At a density of 3 that is -132px,
        // so -200 becomes -132, while values above it pass unchanged.
        if (posY < -LocalDisplay.dp2px(44)) {
            return -LocalDisplay.dp2px(44);
        }
        return posY;
    }

    @Override
    public void tryScrollBackToTop() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tryScrollBackToTop.()V", new Object[]{this});
            return;
        }

        // Returns the header to the indicator's start position over mDurationToCloseHeader, but
        // only when no finger is down and the header is pulled below zero.
        if (!mPtrIndicator.isUnderTouch() && mPtrIndicator.getCurrentPosY() > 0) {
            mScrollChecker.tryToScrollTo(mPtrIndicator != null ? mPtrIndicator.getPosStart() : 0, mDurationToCloseHeader);
        }
    }

    public HomeHeadView getHomeHeadView() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HomeHeadView) ipChange.ipc$dispatch("getHomeHeadView.()Lcom/taobao/etao/app/home/view/HomeHeadView;", new Object[]{this});
        }

        return mHomeHeadView;
    }

    /**
     * Always throws an InstantReloadException naming the method and its hash code.
     */
    public static Object ipc$super(HomePtrFrameLayout layout, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomePtrFrameLayout"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Lets any Throwable escape unchecked through the generic cast. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
