/*
 * Base of the marker animations: a duration, an interpolator, and a listener told when the
 * animation starts and ends.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IAnimation<T> extends IMapSDKNode<T> {

    /**
     * The duration is in milliseconds.
     */
    void setDuration(long durationMillis);

    void setInterpolator(Interpolator value);

    void setAnimationListener(IAnimationListener animationListener);

    interface IAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
