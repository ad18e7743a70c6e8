/*
 * Slides a view in from the right edge of the wrapper, above a full-size scrim, driven by
 * SwipeConsumer's drag callbacks. mOffset is the drawer's visible width, clamped from 0 to the
 * drawer width. apply turns it into the drawer's translation, the scrim's alpha and visibility,
 * and a progress report to listeners. On release, settle opens or closes the drawer, animated or
 * at once, and finish turns the end position into an opened or closed state.
 */
package com.taobao.taolive.room.swipe.consumer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taolive.room.swipe.SmartSwipeWrapper;

/**
 * A drawer that slides in from the right edge of the wrapper when the page is swiped to the left,
 * over a scrim; it opens when released past half its width and closes otherwise.
 */
public class DrawerConsumer extends SwipeConsumer {
    private static final long SETTLE_DURATION = 250;

    private View mRightDrawerView;
    private View mScrimView;
    /**
     * Half-opaque black by default; the scrim's alpha follows progress, so it shows this colour
     * fully only when the drawer is completely open.
     */
    private int mScrimColor = 0x80000000;
    private int mShadowColor;
    private float mOffset;
    private ValueAnimator mAnimator;

    public DrawerConsumer setRightDrawerView(View drawerView) {
        mRightDrawerView = drawerView;
        attachDrawer();
        return this;
    }

    public DrawerConsumer setScrimColor(int color) {
        mScrimColor = color;
        if (mScrimView != null) {
            mScrimView.setBackgroundColor(color);
        }
        return this;
    }

    public DrawerConsumer setShadowColor(int color) {
        mShadowColor = color;
        return this;
    }

    @Override
    public void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        super.onAttachToWrapper(wrapper);
        attachDrawer();
    }

    /**
     * Runs from both setRightDrawerView and onAttachToWrapper and does nothing until both the
     * wrapper and the drawer are set.
     */
    private void attachDrawer() {
        if (mWrapper == null || mRightDrawerView == null) {
            return;
        }
        if (mScrimView == null) {
            mScrimView = new View(mWrapper.getContext());
            mScrimView.setBackgroundColor(mScrimColor);
            mScrimView.setVisibility(View.GONE);
            mScrimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smoothClose();
                }
            });
            // The scrim is added before the drawer so the drawer draws above it. It is created
            // only once, and tapping it closes the drawer smoothly.
            mWrapper.addView(mScrimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mRightDrawerView.getParent() != mWrapper) {
            if (mRightDrawerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRightDrawerView.getParent()).removeView(mRightDrawerView);
            }
            mWrapper.addView(mRightDrawerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Starts hidden; apply shows it once mOffset is above zero.
        mRightDrawerView.setVisibility(View.INVISIBLE);
    }

    private int drawerWidth() {
        if (mRightDrawerView == null) {
            return 0;
        }
        int width = mRightDrawerView.getWidth();
        // Before layout the drawer reports a width of 0, so the wrapper's width is used instead.
        return width > 0 || mWrapper == null ? width : mWrapper.getWidth();
    }

    private void apply(float offset, boolean settling) {
        int width = drawerWidth();
        // Clamped before the null and zero-width check, so mOffset stays in range even when
        // nothing is drawn.
        mOffset = Math.max(0, Math.min(width, offset));
        if (mRightDrawerView == null || width == 0) {
            return;
        }
        mRightDrawerView.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
        // With width 600 and mOffset 150, the drawer moves right by 450, and progress and scrim
        // alpha are both 0.25.
        mRightDrawerView.setTranslationX(width - mOffset);
        float progress = mOffset / width;
        if (mScrimView != null) {
            mScrimView.setVisibility(mOffset > 0 ? View.VISIBLE : View.GONE);
            mScrimView.setAlpha(progress);
        }
        notifyProcess(progress, settling, (int) (width - mOffset), 0, width, mRightDrawerView.getHeight(), (int) mOffset);
    }

    @Override
    protected boolean canDrag(float dx) {
        // When closed, only a leftward move (dx < 0) may start a drag; when open, only a rightward
        // one.
        return mRightDrawerView != null && (mOpened ? dx > 0 : dx < 0);
    }

    @Override
    protected void onDrag(float dx) {
        cancelAnimation();
        // dx is the move since the last event, so a finger going 20 px left (dx = -20) widens the
        // visible part by 20. Any running settle is cancelled first so the finger takes over.
        apply(mOffset - dx, false);
    }

    @Override
    protected void onRelease() {
        // For a 600 px drawer, release at 301 opens it and release at 300 closes it.
        if (mOffset > drawerWidth() / 2f) {
            open(true);
        } else {
            close(true);
        }
    }

    @Override
    protected void open(boolean smooth) {
        settle(drawerWidth(), smooth, true);
    }

    @Override
    protected void close(boolean smooth) {
        settle(0, smooth, false);
    }

    private void settle(final float target, boolean smooth, final boolean open) {
        cancelAnimation();
        // Without animation or a wrapper, the offset jumps to the target and the state finishes at
        // once, skipping the settling states.
        if (!smooth || mWrapper == null) {
            apply(target, false);
            finish(open);
            return;
        }
        notifyState(open ? STATE_SETTLING_OPEN : STATE_SETTLING_CLOSE);
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue(), true);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling a ValueAnimator also calls onAnimationEnd, so this flag stops a
                // replaced animation from finishing the state after a new drag or settle has taken
                // over.
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    finish(open);
                }
            }
        });
        mAnimator.start();
    }

    private void finish(boolean open) {
        // Only a real change calls onOpened or onClosed, which set mOpened and report idle. If the
        // drawer was already in that position, a non-idle state just returns to idle.
        if (open && !mOpened) {
            onOpened();
        } else if (!open && mOpened) {
            onClosed();
        } else if (mState != STATE_IDLE) {
            notifyState(STATE_IDLE);
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
