package com.taobao.sns.utils.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * One full turn of a view about its centre, in the given direction, at an even speed; the repeat count
 * says how many more turns follow.
 */
public class RotationAnimation extends RotateAnimation {

    private static final long DURATION_PER_TURN = 1000;

    public enum RotationOrientation {
        CLOCKWISE,
        UNCLOCKWIS
    }

    public RotationAnimation(View view, RotationOrientation orientation) {
        super(0f, orientation == RotationOrientation.UNCLOCKWIS ? -360f : 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(DURATION_PER_TURN);
        setInterpolator(new LinearInterpolator());
        setRepeatMode(Animation.RESTART);
    }
}
