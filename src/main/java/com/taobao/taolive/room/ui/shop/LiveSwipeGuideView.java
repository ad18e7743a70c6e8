/*
 * Shows a one-time swipe guide: a Lottie animation that covers the given container over a
 * half-transparent black background. show checks the "upDownScroll" feature and a stored flag. It
 * then builds the view through init, makes it visible, records the flag and plays the animation.
 * The view hides itself when the animation ends.
 */
package com.taobao.taolive.room.ui.shop;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class LiveSwipeGuideView {
    public static transient volatile IpChange $ipChange;
    /**
     * Preference key for whether the guide was already shown; show reads and writes the same
     * string as a literal.
     */
    private static final String KEY_LIVE_SWIPE_GUIDE_SHOW = "live_swipe_guide_show";

    /**
     * Creates the animation view and loads the animation from a remote JSON file. It attaches the
     * view to viewGroup at match-parent size (-1, -1) but GONE, so nothing appears until the
     * caller makes it visible.
     */
    private LottieAnimationView init(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (LottieAnimationView) ipChange.ipc$dispatch("init.(Landroid/view/ViewGroup;)Lcom/airbnb/lottie/LottieAnimationView;", new Object[]{this, viewGroup});
        }
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(viewGroup.getContext());
        lottieAnimationView.setAnimationFromUrl("https://assets.example/os/finxbff/56c1f1c5-2faa-4727-960e-518adb0c55ba/data.json");
        // Only onAnimationEnd does work: it sets the view GONE, leaving it attached to viewGroup.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            public static transient volatile IpChange $ipChange;

            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                }
            }

            public void onAnimationRepeat(Animator animator) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                }
            }

            public void onAnimationStart(Animator animator) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                }
            }

            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                } else {
                    lottieAnimationView.setVisibility(View.GONE);
                }
            }
        });
        // ARGB value: alpha 0x80 (about half) over black, dimming whatever lies beneath the
        // animation.
        lottieAnimationView.setBackgroundColor(Color.parseColor("#80000000"));
        lottieAnimationView.setVisibility(View.GONE);
        viewGroup.addView(lottieAnimationView, -1, -1);
        return lottieAnimationView;
    }

    /**
     * Does nothing when the feature is unsupported or the flag is already true, so the guide plays
     * at most once per stored preferences.
     */
    public static void show(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("show.(Landroid/view/ViewGroup;)V", new Object[]{viewGroup});
        } else if (TLiveAdapter.getInstance().isSupportFunction("upDownScroll") && !TaoLiveRoomSharedPreferencesHelper.getBoolean("live_swipe_guide_show")) {
            LottieAnimationView guideView = new LiveSwipeGuideView().init(viewGroup);
            guideView.setVisibility(View.VISIBLE);
            // The flag is written before playback starts, so the guide counts as shown even if the
            // animation never finishes.
            TaoLiveRoomSharedPreferencesHelper.setBoolean("live_swipe_guide_show", true);
            guideView.playAnimation();
        }
    }
}
