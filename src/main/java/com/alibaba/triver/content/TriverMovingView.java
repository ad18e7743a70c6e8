/*
 * A floating view the user can tap or drag. onLayout measures the screen (or the parent) and the
 * view, and setSuckedOffsetY sets a top margin. onTouch uses these bounds to tell a tap from a
 * drag, keep the view under the finger, and on release snap it to the left or right edge with a
 * short animation. Each stage is reported to a MovingViewListener, and the side the view ends on
 * is kept in mDirection, 0 for left and 1 for right.
 */
package com.alibaba.triver.content;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class TriverMovingView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private boolean mIsReadyToMove = false;  // 是否处于移动状态
    /**
     * True while the snap animation runs; a release during that time only restores the alpha.
     */
    public boolean mIsSucking = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against the 20 px drag threshold.
     */
    private float mBeginX = 0;
    private float mBeginY = 0;
    /**
     * Top-left position the view was last moved to, found by centring the view on the finger; read
     * on release to pick the side and the final y.
     */
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private float mViewWidth;
    private float mViewHeight;
    /**
     * Lowest and highest y the top of the view may end at after release; the bottom one is the
     * screen height minus the top offset minus the view height.
     */
    private int mOffsetYTop;
    private int mOffsetYBottom;
    private int mMovingMiddleWidth;
    private int mMovingMaxWidth;
    private int mMovingMaxHeight;
    /**
     * Side the view is docked to, 0 left or 1 right; reported on a tap and rewritten by each
     * release after a drag.
     */
    private int mDirection;
    public MovingViewListener mListener;

    public TriverMovingView(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    /**
     * The bottom limit is recomputed here only once onLayout has measured; otherwise onLayout
     * derives it later from this top offset. Example: height 1920, top 100 and view 200 give
     * bottom 1620.
     */
    public void setSuckedOffsetY(int offsetY) {
        mOffsetYTop = offsetY;
        if (mMovingMaxHeight > 0 && mViewHeight > 0) {
            mOffsetYBottom = (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        }
    }

    public void setListener(MovingViewListener listener) {
        this.mListener = listener;
    }

    public void setDefaultDirection(int direction) {
        this.mDirection = direction;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            // Bounds come from the whole display when the window service is available, otherwise
            // from the parent's measured size; any exception is logged and leaves the previous
            // values.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                mMovingMaxWidth = wm.getDefaultDisplay().getWidth();
                mMovingMaxHeight = wm.getDefaultDisplay().getHeight();
            } else {
                final ViewGroup parent = (ViewGroup) this.getParent();
                mMovingMaxWidth = parent.getMeasuredWidth();
                mMovingMaxHeight = parent.getMeasuredHeight();
            }
            // Half the width is the line that decides which edge the view snaps to.
            mMovingMiddleWidth = mMovingMaxWidth / 2;

            mViewWidth = this.getMeasuredWidth();
            mViewHeight = this.getMeasuredHeight();

            mOffsetYBottom = (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        } catch (Exception e) {
            Log.e("MovingView", "onLayout get screen width error", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each gesture starts as a possible tap, and alpha drops to 0.8 as touch feedback.
            mIsReadyToMove = false;
            mBeginX = event.getRawX();
            mBeginY = event.getRawY();
            this.setAlpha(0.8f);
            break;

        case MotionEvent.ACTION_MOVE:
            if (!mIsReadyToMove) {
                //横向或者纵向移动距离超过一定的范围则表示移动
                mIsReadyToMove = Math.abs(event.getRawY() - mBeginY) > 20 || Math.abs(event.getRawX() - mBeginX) > 20;
                // Once the threshold is crossed the gesture stays a drag until release, so
                // onMoveStart fires once per gesture.
                if (mIsReadyToMove) {
                    if (mListener != null) {
                        mListener.onMoveStart(this);
                    }
                    this.setAlpha(1.0f);
                }
            }

            break;

        case MotionEvent.ACTION_UP:
            this.setAlpha(1.0f);
            if (mIsSucking) {
                break;
            }

            // A release that never crossed the threshold counts as a tap: the listener gets
            // onSuckFinish with the current side and then onClick, and the view does not move.
            if (!mIsReadyToMove) {
                if (mListener != null) {
                    mListener.onSuckFinish(this, mDirection);
                    mListener.onClick(v);
                }
                break;
            }
            if (mListener != null) {
                mListener.onMoveEnd(this);
            }
            // distX stays 0 when the view snaps to the left edge.
            float distX = 0;
            float distY;

            // The side is chosen from the view's left edge, not its centre. Example: width 1080
            // gives a middle of 540, so a 200-wide view at x 600 snaps right to 880 with direction
            // 1, while one at x 500 snaps left to 0.
            if (mCurrentX > mMovingMiddleWidth) {
                //越过屏幕中线，移动到右侧
                distX = mMovingMaxWidth - mViewWidth;
                mDirection = 1;
            } else {
                mDirection = 0;
            }

            // Example with top 100 and bottom 1620: y 50 ends at 100, y 1700 ends at 1620, and y
            // 800 stays.
            if (mCurrentY < mOffsetYTop) {
                //避免上移超出顶部偏移
                distY = mOffsetYTop;
            } else if (mCurrentY > mOffsetYBottom) {
                //避免下移超出屏幕
                distY = mOffsetYBottom;
            } else {
                distY = mCurrentY;
            }

            suckToSide(mDirection, mCurrentX, distX, mCurrentY, distY);

            mIsReadyToMove = false;
            break;
        }

        // Runs for every event of a drag; on release mIsReadyToMove is already false here, so the
        // view is left for the animation to place.
        if (mIsReadyToMove) {
            mCurrentX = event.getRawX() - mViewWidth / 2;
            mCurrentY = event.getRawY() - mViewHeight / 2;
            //跟随手指移动视图
            this.setX(mCurrentX);
            this.setY(mCurrentY);
        }

        // Events are consumed only while dragging; for a tap, false lets the view's normal touch
        // handling run.
        return mIsReadyToMove;
    }

    /**
     * Animates x and y together over 200 ms. mIsSucking is set at the start and cleared at the
     * end, and the direction captured at call time is passed to onSuckFinish.
     */
    private void suckToSide(final int direction, final float startX, final float endX, final float startY, float endY) {
        ObjectAnimator animationX = ObjectAnimator.ofFloat(this, "x", startX, endX);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(this, "y", startY, endY);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onSuckStart(TriverMovingView.this);
                }
                mIsSucking = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onSuckFinish(TriverMovingView.this, direction);
                }
                mIsSucking = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(200);
        set.play(animationX).with(animationY);
        set.start();
    }

    /**
     * Taps are reported through the listener in onTouch; this method does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * For a drag the callbacks come as onMoveStart, onMoveEnd, onSuckStart, onSuckFinish; for a
     * tap only onSuckFinish and then onClick.
     */
    public interface MovingViewListener {

        void onMoveStart(View view); //开始移动时回调

        void onMoveEnd(View view); //移动结束时回调

        void onSuckStart(View view); //开始吸附时回调

        void onSuckFinish(View view, int direction); //吸附结束时回调

        void onClick(View view); //点击时回调

    }
}
