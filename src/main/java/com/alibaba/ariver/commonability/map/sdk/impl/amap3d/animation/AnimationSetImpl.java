/*
 * Wraps an AMap AnimationSet so animations built through the IAnimation abstraction can be
 * grouped, timed and observed together. addAnimation unwraps each child to its SDK Animation, and
 * a listener adapter turns SDK callbacks back into IAnimationListener calls.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

public class AnimationSetImpl extends AMap3DSDKNode<AnimationSet> implements IAnimationSet<AnimationSet> {

    /**
     * shareInterpolator is forwarded directly to the new SDK AnimationSet created here.
     */
    public AnimationSetImpl(boolean shareInterpolator) {
        super(new AnimationSet(shareInterpolator));
    }

    @Override
    public void addAnimation(IAnimation animation) {
        // Null children, and children whose SDK node is not an AMap Animation, are skipped without
        // error.
        Object sdkNode = (null != animation) ? animation.getSDKNode() : null;
        if (sdkNode instanceof Animation) {
            mSDKNode.addAnimation((Animation) sdkNode);
        }
    }

    @Override
    public void setDuration(long durationMillis) {
        mSDKNode.setDuration(durationMillis);
    }

    @Override
    public void setInterpolator(Interpolator value) {
        mSDKNode.setInterpolator(value);
    }

    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener animationListener) {
        if (null == animationListener) {
            // A null listener clears the SDK listener instead of installing an adapter that would
            // call methods on null.
            mSDKNode.setAnimationListener(null);
        } else {
            // Each call creates a fresh adapter that forwards start and end events to the given
            // listener.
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
