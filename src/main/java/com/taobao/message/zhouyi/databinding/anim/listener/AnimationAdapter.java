package com.taobao.message.zhouyi.databinding.anim.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;

/**
 * Desc : 动画监听者
 */
@TargetApi(11)
public abstract class AnimationAdapter extends AnimatorListenerAdapter {

    /**
     * 动画结束之后触发
     *
     * @param animation 动画
     * @param object    附带的对象
     */
    public void onAnimationEnd(Animator animation, Object object) {

    }

    /**
     * 动画刷新的时候触发
     *
     * @param percent 百分比
     */
    public void onAnimationUpdate(float percent) {

    }

}
