/*
 * addFavor(boolean) is the only place a bubble is made. It picks a random drawable, adds an
 * ImageView at the bottom centre, plays one AnimatorSet that moves, fades and scales it, and
 * removes it at the end. addFavor(int) and the fake runnable both reach it through the view's
 * message queue. It does nothing while there are no drawables or the layout has zero size.
 * mFakeRunning guards the fake loop: startFakeFavor sets it, and stopFakeFavor, clearFavor,
 * destroy and detaching from the window clear it.
 */
package com.taobao.taolive.uikit.favor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * The like bubbles of a live card or room: each like floats a picture from the bottom of the
 * layout to its top, drifting sideways and fading out. A fake run keeps adding likes at random
 * intervals, for a lively card.
 */
public class FavorLayout extends FrameLayout {
    /**
     * The next fake like comes 300 to 899 ms after the last: 600/2 plus nextInt(600).
     */
    private static final long FAKE_INTERVAL = 600;

    private final Random mRandom = new Random();
    protected ArrayList<Drawable> mDrawables = new ArrayList<>();
    /**
     * Flight time of one bubble in milliseconds. A new value applies only to bubbles added after
     * it is set.
     */
    private int mFavorDuration = 3000;
    /**
     * Multiplies the drawable's own size; 1.0 keeps it unchanged.
     */
    private double mScaleFactor = 1.0d;
    private boolean mFakeRunning;
    private final Runnable mFakeFavor = new Runnable() {
        @Override
        public void run() {
            // This is checked on every run, so a post already queued when the loop was stopped
            // neither adds a like nor posts again.
            if (!mFakeRunning) {
                return;
            }
            addFavor(false);
            postDelayed(this, FAKE_INTERVAL / 2 + mRandom.nextInt((int) FAKE_INTERVAL));
        }
    };

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bubbles start as large as 1.2 and drift sideways, so children must be able to draw
        // beyond the layout's bounds.
        setClipChildren(false);
    }

    public void setDrawables(ArrayList<Drawable> drawables) {
        // A null list becomes empty, which makes addFavor return at once.
        mDrawables = drawables == null ? new ArrayList<Drawable>() : drawables;
    }

    public void setFavorDuration(int duration) {
        mFavorDuration = duration;
    }

    public void setScaleFactor(double scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    /**
     * Floats count likes, a little apart.
     */
    public void addFavor(int count) {
        for (int i = 0; i < count; i++) {
            // The i-th like starts i*150 ms later; three likes start at 0, 150 and 300 ms. A count
            // of zero or less adds nothing. Each like checks the drawables and the size again when
            // it runs.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFavor(false);
                }
            }, i * 150L);
        }
    }

    /**
     * Floats one like; the viewer's own (mine) starts a little larger.
     */
    public void addFavor(boolean mine) {
        if (mDrawables.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        Drawable drawable = mDrawables.get(mRandom.nextInt(mDrawables.size()));
        heart.setImageDrawable(drawable);
        // A 40x40 drawable at scale 1.5 gives 60x60 params. A drawable with no intrinsic size (-1)
        // at scale 1.0 becomes 1, and the check below falls back to WRAP_CONTENT.
        int width = (int) (Math.max(1, drawable.getIntrinsicWidth()) * mScaleFactor);
        int height = (int) (Math.max(1, drawable.getIntrinsicHeight()) * mScaleFactor);
        LayoutParams params = new LayoutParams(width > 1 ? width : LayoutParams.WRAP_CONTENT, height > 1 ? height : LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        addView(heart, params);
        // The viewer's own like shrinks from 1.2 and other likes grow from 0.8; all end at normal
        // size.
        float start = mine ? 1.2f : 0.8f;
        // Drift is up to 30% of the width either way. With width 400 and nextFloat 0.9, the drift
        // is 0.4*400*0.6 = 96 px to the right.
        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() * 0.6f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -getHeight() * 0.9f),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, drift),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1.0f, 0.0f),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, start, 1.0f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, start, 1.0f));
        set.setDuration(mFavorDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each bubble removes itself at the end so finished bubbles don't pile up as
                // children.
                removeView(heart);
            }
        });
        set.start();
    }

    public void startFakeFavor() {
        // Prevents posting the runnable twice, which would run two loops and double the rate.
        if (mFakeRunning) {
            return;
        }
        mFakeRunning = true;
        post(mFakeFavor);
    }

    public void stopFakeFavor() {
        mFakeRunning = false;
        // Drops the pending post; the cleared flag alone would only end the loop at its next run.
        removeCallbacks(mFakeFavor);
    }

    /**
     * Stops the likes and takes away the bubbles that are still floating.
     */
    public void clearFavor() {
        stopFakeFavor();
        removeAllViews();
    }

    public void destroy() {
        clearFavor();
        // The list is replaced, not cleared, because setDrawables keeps the caller's list by
        // reference.
        mDrawables = new ArrayList<>();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the fake loop stops here; clearFavor is what removes bubbles still floating.
        stopFakeFavor();
    }
}
