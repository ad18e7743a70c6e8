/*
 * Plays a list of AnimatorSets strictly one after another. start attaches an end listener to every
 * set that calls playNext, then plays the first set. playNext advances currentIndex and starts the
 * next set until the list runs out or stop has been called. stop sets a flag and ends the running
 * set.
 */
package com.taobao.android.dinamicx.widget.css;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 按顺序依次播放所有的动画
 *
 */
public class DXAnimationHolder {

    public static transient volatile IpChange $ipChange;

    private boolean started;
    private boolean stopped;
    /**
     * -1 means nothing has played yet; the first playNext raises it to 0.
     */
    private int currentIndex = -1;

    @NonNull
    private List<AnimatorSet> animatorSets;
    @Nullable
    private AnimatorSet currentAnimator;

    public DXAnimationHolder(@NonNull final List<AnimatorSet> animatorSets) {
        this.animatorSets = animatorSets;
    }

    public void start() {
        // When $ipChange holds an IpChange, the call is forwarded to it and the body below is
        // skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }

        // Listeners must be added only once; a second start would make each end call playNext
        // twice and skip sets.
        if (this.started) {
            return;
        }

        this.started = true;

        for (AnimatorSet animatorSet : this.animatorSets) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationEnd(final Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                        return;
                    }

                    playNext();
                }
            });
        }

        playNext();
    }

    public void playNext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("playNext.()V", new Object[]{this});
            return;
        }

        if (this.stopped) {
            return;
        }

        // With 3 sets the last index is 2, so 2 >= 2 returns and the final end listener does
        // nothing; an empty list gives -1 >= -1 and plays nothing.
        if (this.currentIndex >= this.animatorSets.size() - 1) {
            return;
        }

        this.currentAnimator = this.animatorSets.get(++this.currentIndex);

        if (this.currentAnimator != null) {
            this.currentAnimator.start();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }

        // Set before the started check so a stop issued before start still blocks playback, since
        // playNext returns on this flag.
        this.stopped = true;

        if (!this.started) {
            return;
        }

        if (this.currentAnimator != null) {
            // end() fires onAnimationEnd, which reaches playNext, where the stopped flag keeps the
            // next set from starting.
            this.currentAnimator.end();
        }
    }
}
