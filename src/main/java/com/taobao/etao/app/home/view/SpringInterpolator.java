/*
 * Maps animation progress to a spring curve: a sine wave with period factor, damped by 2^(-10t)
 * and added to 1. At t=0 the sine is sin(-π/2) = -1, so output starts at 0.
 */
package com.taobao.etao.app.home.view;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private float factor;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float valueIndex) {
        // Exponentially damped sine wave settling at 1
        return (float) (Math.pow(2, -10 * valueIndex) * Math.sin(2 * Math.PI * (valueIndex - factor/4)/ factor) + 1);
    }
}
