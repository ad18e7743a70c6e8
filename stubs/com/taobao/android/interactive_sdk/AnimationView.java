/* Stand-in for the interactive SDK's animation view (outside SDK): a JSON (Lottie) animation view, handed on to
 * Lottie's LottieAnimationView, which loads the animation named with setAnimation from the assets. */
package com.taobao.android.interactive_sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationView extends LottieAnimationView {

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
