/*
 * Drives the vertical drag of a pop-up content layout. onInterceptTouchEvent measures each touch's
 * Y offset from the press point and feeds a VelocityTracker. Unless skipTouchEvent rules the event
 * out, it moves the layout's translationY within limits derived from update's initial and maximum
 * heights. On release, animationVertical picks close, collapse or expand from the fling velocity
 * and drag distance, marks an in-progress state, and hands the motion to the injected
 * IAKPopRenderContainerGestureAnimation, whose completion Runnable sets the settled state and
 * notifies the Callback. mState, mDownTouchY, mDownTranslationY and mTouchDeltaY carry over
 * between calls, and update should run before touches arrive, or both limits stay zero.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 容器内容的垂直滑动手势
 */
public class AKPopRenderContainerVerticalGesture {

    /**
     * Static and shared by every instance: when it holds an IpChange, each method below passes its
     * signature string and arguments to ipc$dispatch and returns that result instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    // ============================================
    // 容器状态
    // ============================================

    /**
     * 容器状态，初始为 STATUS_INIT_FINISH
     */
    private int mState = 0;
    //展开
    private final static int STATUS_EXPANDED = 1;
    //展开中
    private final static int STATUS_EXPANDING = 2;
    //折叠
    private final static int STATUS_COLLAPSED = 3;
    //折叠中
    private final static int STATUS_COLLAPSING = 4;
    //关闭
    private final static int STATUS_CLOSED = 5;
    //关闭中
    private final static int STATUS_CLOSING = 6;
    //手势拖动中
    private final static int STATUS_DRAGGING = 7;
    //初始化完成
    private final static int STATUS_INIT_FINISH = 0;

    // ============================================
    // 容器属性
    // ============================================

    /**
     * 垂直滑动回调
     */
    @NonNull
    public final Callback mCallback;
    /**
     * 垂直滑动手势动画实现
     */
    @NonNull
    private final IAKPopRenderContainerGestureAnimation mGestureAnimation;
    /**
     * 容器默认展示高度
     */
    private int mInitHeight;
    /**
     * 容器最大展示高度
     */
    private int mMaxHeight;

    // ============================================
    // 处理滑动事件
    // ============================================

    /**
     * 初始值
     */
    private final float DOWN_TOUCH_Y_NONE = -1F;
    /**
     * 记录按下时的touch点Y值，-1表示没有触发
     */
    private float mDownTouchY = DOWN_TOUCH_Y_NONE;
    /**
     * 记录按下时的translation
     */
    private float mDownTranslationY = 0.0f;
    /**
     * Y速度配置
     */
    private final float mCloseTriggerVelocity = 900f;
    /**
     * 关闭高度比例配置
     */
    private final float mCloseTriggerDistance = 0.1F;
    /**
     * 滑动速度计算工具
     */
    private VelocityTracker mVelocityTracker;
    /**
     * touch 触摸事件 Down Y 偏移量
     */
    private float mTouchDeltaY;

    /**
     * Both collaborators are fixed for the object's lifetime; the heights stay zero until update
     * is called.
     */
    public AKPopRenderContainerVerticalGesture(@NonNull final Callback callback, @NonNull final IAKPopRenderContainerGestureAnimation gestureAnimation) {
        this.mCallback = callback;
        this.mGestureAnimation = gestureAnimation;
    }

    /**
     * 更新容器信息
     *
     * @param initHeight 初始高度
     * @param maxHeight  最大高度
     */
    public void update(int initHeight, int maxHeight) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("update.(II)V", new Object[]{this, new Integer(initHeight), new Integer(maxHeight)});
            return;
        }

        // 初始高度和最大高度
        this.mInitHeight = initHeight;
        this.mMaxHeight = maxHeight;

        // 更新手势动画
        mGestureAnimation.updateLimitSize(initHeight, maxHeight);
    }

    /**
     * Touch触摸事件
     *
     * @param event                 event
     * @param contentWrapperLayout 内容布局
     * @return 消费事件
     */
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable final AKPopRoundCornerFrameLayout contentWrapperLayout) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;)Z", new Object[]{this, event, contentWrapperLayout});
        }

        final int action = event.getActionMasked();

        // Computed before the skip check so requestDisallowInterceptTouchEvent can later reuse the
        // latest offset; on the first event after a reset the offset is 0, because the press point
        // is re-based to this event.
        mTouchDeltaY = calculateTouchDeltaY(event);

        // Every event, including ones about to be skipped, goes into the tracker, so the release
        // velocity reflects the whole gesture.
        setVelocityTrackerOnMove(event);

        // A skipped event also clears the press point, so the next handled event measures its
        // offset from its own Y rather than from a stale press.
        if (skipTouchEvent(event, contentWrapperLayout, mTouchDeltaY)) {

            // 跳过该事件，重置DownTouchY
            resetDownTouchY();

            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // DOWN 事件，记录按下状态
                mDownTouchY = event.getY();
                // Stored so MOVE offsets are added to where the layout already was rather than to
                // zero; contentWrapperLayout is non-null here because skipTouchEvent returns true
                // for null.
                mDownTranslationY = contentWrapperLayout.getTranslationY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // MOVE事件，跟随手势平移
                translationVertical(contentWrapperLayout, mTouchDeltaY);
                // Returning true on MOVE claims the event stream, so later events keep coming to
                // this gesture instead of the child.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // UP and CANCEL only get this far when mState is dragging or mid-animation,
                // because skipTouchEvent filters out the settled states; the settling animation
                // uses the final offset from the press point.
                animationVertical(contentWrapperLayout, mTouchDeltaY);

                // UP 事件，重置
                resetDownTouchY();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * 是否可以处理Touch事件
     *
     * @param event                 event
     * @param contentWrapperLayout 内容布局
     * @param touchDeltaY           手势Touch移动的Y轴偏移量
     * @return true不处理事件
     */
    private boolean skipTouchEvent(@NonNull MotionEvent event, @Nullable final AKPopRoundCornerFrameLayout contentWrapperLayout, float touchDeltaY) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("skipTouchEvent.(Landroid/view/MotionEvent;Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)Z", new Object[]{this, event, contentWrapperLayout, new Float(touchDeltaY)});
        }

        // Returning true means this gesture leaves the event alone; the null check has to come
        // first because later checks read the layout's translation.
        if (null == contentWrapperLayout) {
            // 内容区域视图不能为NULL
            return true;
        }

        // Checked on every event, so turning panning off mid-drag also skips the release, and no
        // settling animation starts.
        if (!mCallback.isPanEnabled()) {

            // 关闭滑动手势
            return true;
        }

        final int action = event.getActionMasked();

        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            // A release with no drag, such as a tap, finds mState still settled, because
            // translationVertical only sets STATUS_DRAGGING on a non-zero offset, so nothing is
            // animated.
            if (STATUS_INIT_FINISH == mState ||
                    STATUS_COLLAPSED == mState ||
                    STATUS_CLOSED == mState ||
                    STATUS_EXPANDED == mState) {

                // 初始化完成、折叠、关闭、展开状态下不需要处理
                return true;
            }
        }

        // 容器最终高度 与 当前视图高度 的差值
        float currentTranslationY = contentWrapperLayout.getTranslationY();
        // With init 600 and max 900, the top limit is -300 and the bottom limit is 600. At
        // translationY -300 an upward (negative) offset is skipped, and at 600 a downward one is
        // skipped. touchDeltaY is measured from the press point, not from the previous event.
        if (MotionEvent.ACTION_MOVE == action &&
                ((getLimitTranslationTop() >= currentTranslationY && touchDeltaY < 0) || (getLimitTranslationBottom() <= currentTranslationY && touchDeltaY > 0))) {

            /*
             * <pre>
             *     translationY不大于getLimitTranslationTop()，表示已经到顶部，因此，手势向上滑动时，不需要再处理
             *     translationY不小于getLimitTranslationBottom()，表示已经到底部，下滑时不需要处理
             * </pre>
             */
            return true;
        }

        // While either the owner's animation or the gesture animation runs, touches are ignored,
        // so translationY is not moved by hand while an animation drives it.
        if (mCallback.isAnimating()) {

            // 动画播放时不处理事件
            return true;
        }

        if (mGestureAnimation.isAnimating()) {

            // 手势动画
            return true;
        }

        // 查看滑动方向
        final int direction = (touchDeltaY >= 0) ? 1 : -1;
        // 内容区域视图的滑动是否可用
        if (mCallback.canContentViewScrollVertical(direction)) {

            // 内容区域可以在垂直方向上滑动，交给内容区域处理
            return true;
        }

        // Reached only when the layout exists, panning is on, no animation runs, a MOVE is not
        // pushing past a limit, and the content can't scroll in the drag's direction (an offset of
        // 0 or more counts as direction 1).
        return false;
    }

    /**
     * 内容区域消费事件，通知手势处理是否需要处理事件
     *
     * @param contentWrapperLayout 内容布局
     * @param disallowIntercept     disallowIntercept
     */
    public void requestDisallowInterceptTouchEvent(@Nullable final AKPopRoundCornerFrameLayout contentWrapperLayout, boolean disallowIntercept) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("requestDisallowInterceptTouchEvent.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;Z)V", new Object[]{this, contentWrapperLayout, new Boolean(disallowIntercept)});
            return;
        }

        // 不允许拦截，表示内容区域已经处理了响应事件
        if (disallowIntercept && mCallback.isPanEnabled() && null != contentWrapperLayout) {

            // 内容区域不能在垂直方向上继续滑动时，执行滑动结束后的动画
            if (!mCallback.canContentViewScrollVertical(1)) {

                // Runs when the child has claimed the touch stream and the content can no longer
                // scroll in direction 1; it settles the container with the last offset stored by
                // onInterceptTouchEvent, since this method receives no event of its own.
                animationVertical(contentWrapperLayout, mTouchDeltaY);
            }
        }
    }

    // ============================================
    // 内部工具类
    // ============================================

    /**
     * Touch 事件处理之 速度追踪
     *
     * @param event event
     */
    private void setVelocityTrackerOnMove(MotionEvent event) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVelocityTrackerOnMove.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }

        // 滑动追踪器
        if (mVelocityTracker == null) {
            // Created lazily on first use and kept; computeYVelocity relies on this having run at
            // least once.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 重置按下的touch点标志值
     */
    private void resetDownTouchY() {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetDownTouchY.()V", new Object[]{this});
            return;
        }

        // -1 is the sentinel that calculateTouchDeltaY checks before re-basing the press point.
        mDownTouchY = DOWN_TOUCH_Y_NONE;
    }

    /**
     * 计算当前移动的偏移量
     *
     * @param ev event 事件源
     * @return Y方向偏移量
     */
    private float calculateTouchDeltaY(MotionEvent ev) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("calculateTouchDeltaY.(Landroid/view/MotionEvent;)F", new Object[]{this, ev})).floatValue();
        }

        // 通过当前点与按下时的点计算Y偏移量
        float currentTouchY = ev.getY();
        // After a reset the current Y becomes the press point, so this call returns 0.
        if (DOWN_TOUCH_Y_NONE == mDownTouchY) {
            mDownTouchY = currentTouchY;
        }

        // Positive means the finger moved down: pressed at 200 and now at 260 gives 60.
        return currentTouchY - mDownTouchY;
    }

    /**
     * 定义垂直上滑动最大偏移量
     *
     * @return int 最大偏移量
     */
    private int getLimitTranslationTop() {

        // Negative when maxHeight exceeds initHeight: with 600 and 900 the layout may rise to
        // translationY -300, which is 300 pixels above its resting position.
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getLimitTranslationTop.()I", new Object[]{this})).intValue();
        }

        // 初始高度与最大高度的差值
        int centerToTopDistance = mInitHeight - mMaxHeight;
        // 偏移的值
        return centerToTopDistance;
    }

    /**
     * 定义垂直下滑动最大偏移量
     *
     * @return int 最大偏移量
     */
    private int getLimitTranslationBottom() {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getLimitTranslationBottom.()I", new Object[]{this})).intValue();
        }

        // Moving down by the full initial height is the lowest point a drag can reach.
        return mInitHeight;
    }

    /**
     * 处理垂直方向上滑动动画
     *
     * @param contentWrapperLayout 内容布局
     * @param durationY             滑动偏移量
     */
    private void translationVertical(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float durationY) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("translationVertical.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)V", new Object[]{this, contentWrapperLayout, new Float(durationY)});
            return;
        }

        // A zero offset leaves mState unchanged, so a MOVE without motion does not turn a settled
        // state into dragging.
        if ((0 == durationY)) {

            // MOVE 事件的durationY = 0，需要进行状态保护
        } else {

            // 更新为手势滑动
            updateState(STATUS_DRAGGING);
        }

        // Clamped into [top, bottom]. Pressed at translation 0 and dragged -400 with limits -300
        // and 600 gives max(-300, -400) = -300, then min(600, -300) = -300.
        contentWrapperLayout.setTranslationY(Math.min(getLimitTranslationBottom(), Math.max(getLimitTranslationTop(), durationY + mDownTranslationY)));
    }

    /**
     * Y轴速度
     *
     * @return float 速度值
     */
    private float computeYVelocity() {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("computeYVelocity.()F", new Object[]{this})).floatValue();
        }

        // 1s为单位
        mVelocityTracker.computeCurrentVelocity(1000);
        // computeCurrentVelocity(1000) makes this pixels per second; positive is downward, the
        // same sign convention as touchDeltaY.
        return mVelocityTracker.getYVelocity();
    }

    /**
     * 收起，展开，关闭 动画
     *
     * @param contentWrapperLayout 内容布局
     * @param durationY             滑动偏移量
     */
    private void animationVertical(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, final float durationY) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("animationVertical.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)V", new Object[]{this, contentWrapperLayout, new Float(durationY)});
            return;
        }

        // Y轴速度
        final float yVelocity = computeYVelocity();
        // Close wins on a downward fling of at least 900 px/s, or on any non-upward release after
        // dragging at least 10% of maxHeight. With maxHeight 900, an offset of 95 at 0 px/s
        // closes, while 50 does not. A slow downward release otherwise expands only if mState is
        // STATUS_EXPANDED and collapses in every other state; any upward velocity expands.
        if (yVelocity >= mCloseTriggerVelocity || (yVelocity >= 0 && durationY >= mMaxHeight * mCloseTriggerDistance)) {

            // 关闭
            close(contentWrapperLayout, yVelocity);
        } else if (yVelocity >= 0) {

            // 收起 或 展开
            if (STATUS_EXPANDED == mState) {

                // 展开
                expand(contentWrapperLayout, yVelocity);
            } else {
                // 收起
                collapse(contentWrapperLayout, yVelocity);
            }
        } else if (yVelocity < 0) {

            // 展开
            expand(contentWrapperLayout, yVelocity);
        }
    }

    /**
     * 设置状态值
     *
     * @param status 操作类型
     */
    public void updateState(int status) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateState.(I)V", new Object[]{this, new Integer(status)});
            return;
        }

        // Public, so the owner can set the state as well; any value is stored without checking the
        // transition.
        this.mState = status;
    }

    /**
     * 关闭
     *
     * @param velocityY Y轴速度
     */
    private void close(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("close.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)V", new Object[]{this, contentWrapperLayout, new Float(velocityY)});
            return;
        }

        // STATUS_CLOSING holds until the completion Runnable runs; if the animation never invokes
        // it, mState stays closing and onClosed is not sent.
        updateState(STATUS_CLOSING);

        mGestureAnimation.close(contentWrapperLayout, velocityY, new Runnable() {

            // Each anonymous Runnable has its own IpChange field, checked the same way as the
            // outer class's field.
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (null != ipChange && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                // 状态更新
                updateState(STATUS_CLOSED);

                // 关闭回调
                mCallback.onClosed(contentWrapperLayout);
            }
        });
    }

    /**
     * 折叠
     *
     * @param velocityY Y轴速度
     */
    private void collapse(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY) {

        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("collapse.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)V", new Object[]{this, contentWrapperLayout, new Float(velocityY)});
            return;
        }

        // Same pattern as close: the in-progress state is set now, while STATUS_COLLAPSED and
        // onCollapsed come only from the animation's completion callback.
        updateState(STATUS_COLLAPSING);

        mGestureAnimation.collapse(contentWrapperLayout, velocityY, new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {

                final IpChange ipChange = $ipChange;
                if (null != ipChange && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                // 状态更新
                updateState(STATUS_COLLAPSED);

                // 折叠回调
                mCallback.onCollapsed(contentWrapperLayout);
            }
        });
    }

    /**
     * 展开
     *
     * @param velocityY Y轴速度
     */
    private void expand(@NonNull final AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY) {
        final IpChange $ipChange = AKPopRenderContainerVerticalGesture.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("expand.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;F)V", new Object[]{this, contentWrapperLayout, new Float(velocityY)});
            return;
        }

        // Also reached for a slow downward release while already expanded, so a partial drag
        // animates back to the expanded position.
        updateState(STATUS_EXPANDING);

        mGestureAnimation.expand(contentWrapperLayout, velocityY, new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (null != ipChange && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                // 状态更新
                updateState(STATUS_EXPANDED);

                // 展开回调
                mCallback.onExpanded(contentWrapperLayout);
            }
        });
    }

    // ============================================
    // 业务
    // ============================================

    public interface Callback {

        /**
         * 垂直滑动是否可用
         *
         * @return true 可用
         */
        boolean isPanEnabled();

        /**
         * 是否正在执行完整的动画
         *
         * @return true 执行中
         */
        boolean isAnimating();

        /**
         * 内容区域，是否还可以在垂直方向上滑动
         *
         * @param direction 方向[-1,1]
         * @return true 可以滑动
         */
        boolean canContentViewScrollVertical(int direction);

        /**
         * 关闭
         *
         * @param contentView contentView
         */
        void onClosed(@NonNull final AKPopRoundCornerFrameLayout contentView);

        /**
         * 收起
         *
         * @param contentView contentView
         */
        void onCollapsed(@NonNull final AKPopRoundCornerFrameLayout contentView);

        /**
         * 展开
         *
         * @param contentView contentView
         */
        void onExpanded(@NonNull final AKPopRoundCornerFrameLayout contentView);
    }
}
