/*
 * Wraps an AMap ScaleAnimation behind IScaleAnimation, creating the SDK animation at construction
 * and forwarding duration, interpolator and listener calls to it. The listener is adapted so SDK
 * callbacks reach an IAnimationListener.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

public class ScaleAnimationImpl extends AMap3DSDKNode<ScaleAnimation> implements IScaleAnimation<ScaleAnimation>{

    /**
     * The four scale factors go to the SDK constructor in the same order, fromX, toX, fromY, toY,
     * with no range check here.
     */
    public ScaleAnimationImpl(float fromX, float toX, float fromY, float toY) {
        super(new ScaleAnimation(fromX, toX, fromY, toY));
    }

    @Override
    public void setDuration(long durationMillis) {
        // No null check on the SDK node, unlike UiSettingsImpl; the constructor always passes a
        // newly created one to the base.
        mSDKNode.setDuration(durationMillis);
    }

    @Override
    public void setInterpolator(Interpolator value) {
        mSDKNode.setInterpolator(value);
    }

    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener animationListener) {
        if (null == animationListener) {
            // Null clears the listener; otherwise an adapter forwards onAnimationStart and
            // onAnimationEnd unchanged.
            mSDKNode.setAnimationListener(null);
        } else {
            mSDKNode.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    animationListener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd() {
                    animationListener.onAnimationEnd();
                }
            });
        }
    }
}
