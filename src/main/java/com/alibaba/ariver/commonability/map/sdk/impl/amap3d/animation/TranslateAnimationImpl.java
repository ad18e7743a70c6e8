/*
 * Wraps an AMap TranslateAnimation behind ITranslateAnimation, moving toward a target position
 * given as an ILatLng. The target is unwrapped once at construction; after that, duration,
 * interpolator and listener calls go straight to the SDK animation.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class TranslateAnimationImpl extends AMap3DSDKNode<TranslateAnimation> implements ITranslateAnimation<TranslateAnimation> {

    /**
     * latLng must be non-null, since getSDKNode is called on it; its SDK LatLng is read once here
     * and becomes the animation's destination.
     */
    public TranslateAnimationImpl(ILatLng<LatLng> latLng) {
        super(new TranslateAnimation(latLng.getSDKNode()));
    }

    @Override
    public void setDuration(long durationMillis) {
        mSDKNode.setDuration(durationMillis);
    }

    @Override
    public void setInterpolator(Interpolator value) {
        // The interpolator is handed to the SDK as is, with no null check.
        mSDKNode.setInterpolator(value);
    }

    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener animationListener) {
        if (null == animationListener) {
            // A null listener removes the SDK listener; a non-null one is wrapped in an adapter
            // that forwards start and end events.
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
