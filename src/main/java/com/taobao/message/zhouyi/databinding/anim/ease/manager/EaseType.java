/*
 * Each constant builds the animators of one effect. newInstance wraps them in a BaseEaseAnimate
 * whose prepare calls them on each play, so the animators are made afresh for every run.
 */
package com.taobao.message.zhouyi.databinding.anim.ease.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The ease animations an animate event can name.
 */
public enum EaseType {
    FadeIn {
        @Override
        Animator[] animators(View v) {
            return new Animator[]{ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)};
        }
    },
    FadeOut {
        @Override
        Animator[] animators(View v) {
            return new Animator[]{ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)};
        }
    },
    ZoomIn {
        @Override
        Animator[] animators(View v) {
            // Starts at 30% size and fully transparent and ends at full size and opaque; the three
            // animators play together.
            return new Animator[]{ObjectAnimator.ofFloat(v, "scaleX", 0.3f, 1f), ObjectAnimator.ofFloat(v, "scaleY", 0.3f, 1f),
                    ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)};
        }
    },
    ZoomOut {
        @Override
        Animator[] animators(View v) {
            return new Animator[]{ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.3f), ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.3f),
                    ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)};
        }
    },
    SlideInUp {
        @Override
        Animator[] animators(View v) {
            // The start offset is the view's height, read when the animation is prepared, so a
            // view not yet laid out (height 0) only fades in.
            return new Animator[]{ObjectAnimator.ofFloat(v, "translationY", v.getHeight(), 0f), ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)};
        }
    },
    SlideOutDown {
        @Override
        Animator[] animators(View v) {
            return new Animator[]{ObjectAnimator.ofFloat(v, "translationY", 0f, v.getHeight()), ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)};
        }
    },
    Pulse {
        @Override
        Animator[] animators(View v) {
            // Three values grow the view to 110% at mid-duration and bring it back, so it ends as
            // it began.
            return new Animator[]{ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f, 1f), ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f, 1f)};
        }
    },
    Shake {
        @Override
        Animator[] animators(View v) {
            // Ten values make nine equal steps over the duration: swings of 25, then 15, then 6
            // pixels each way before it rests at 0.
            return new Animator[]{ObjectAnimator.ofFloat(v, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)};
        }
    };

    abstract Animator[] animators(View v);

    /** The animation of this type. */
    public BaseEaseAnimate newInstance() {
        return new BaseEaseAnimate() {
            @Override
            protected Animator[] prepare(View target) {
                return animators(target);
            }
        };
    }
}
