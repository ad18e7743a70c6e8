/*
 * Gathers an animation, its duration and its delay in a Composer, and hands them to the animate
 * only at play. Play always writes the Composer's values (default 1000 ms, no delay) over the
 * animate's own.
 */
package com.taobao.message.zhouyi.databinding.anim.ease.manager;

import android.view.View;

/**
 * Plays an ease animation on a view: EaseAnimatorApi.type(...).duration(ms).delay(ms).play(view).
 */
public class EaseAnimatorApi {

    public static Composer type(EaseType type) {
        // Each call makes a new animate, so Composers of the same type share nothing.
        return new Composer(type.newInstance());
    }

    public static Composer type(BaseEaseAnimate animate) {
        // A shared animate takes the duration and delay of whichever Composer plays it last.
        return new Composer(animate);
    }

    public static class Composer {
        private final BaseEaseAnimate animate;
        private long duration = 1000;
        private long delay;

        Composer(BaseEaseAnimate animate) {
            this.animate = animate;
        }

        public Composer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Composer delay(long delay) {
            this.delay = delay;
            return this;
        }

        /** Starts the animation on the view; nothing happens without a view. */
        public void play(View target) {
            if (target == null) {
                return;
            }
            animate.setDuration(duration).setDelay(delay).animate(target);
        }
    }
}
