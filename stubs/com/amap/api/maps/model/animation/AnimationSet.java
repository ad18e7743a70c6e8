/* Stand-in for the map SDK's AnimationSet (outside SDK, a map renderer): runs its animations in
 * turn. */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> mAnimations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        if (animation != null) {
            mAnimations.add(animation);
        }
    }

    public void cleanAnimation() {
        mAnimations.clear();
    }

    @Override
    protected void apply(Marker marker) {
        for (Animation animation : mAnimations) {
            animation.run(marker);
        }
    }
}
