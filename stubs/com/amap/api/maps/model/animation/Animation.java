/* Stand-in for the map SDK's marker Animation (outside SDK, a map renderer): nothing is drawn, so
 * an animation gives its end state at once and tells its listener start and end. */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    long mDuration = 250;
    Interpolator mInterpolator;
    AnimationListener mListener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /** Puts the marker in the animation's end state. */
    protected abstract void apply(Marker marker);

    public void run(Marker marker) {
        if (mListener != null) {
            mListener.onAnimationStart();
        }
        apply(marker);
        if (mListener != null) {
            mListener.onAnimationEnd();
        }
    }
}
