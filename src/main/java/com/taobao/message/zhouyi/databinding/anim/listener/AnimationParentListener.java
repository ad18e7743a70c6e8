package com.taobao.message.zhouyi.databinding.anim.listener;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

/**
 * Moves a view along one axis with property animations. The anim methods keep the original view
 * rendered, while the animCopy methods animate a snapshot that is thrown away afterwards. Either
 * way the caller gets progress and end callbacks through AnimationAdapter.
 */
public interface AnimationParentListener {

    /**
     * Axis that the start and end values apply to; each call animates exactly one of them.
     */
    enum Coordinate {X, Y}

    String ANIMATION_DRAG_TAG = "animation_drag_tag";

    /**
     * 通过绝对坐标移动
     * 会有一个 原始View渲染
     */
    void anim(Coordinate coordinate, View animView, int start, int end,
              int duration, boolean drag, AnimationAdapter animationAdapter,
              final OnAnimatorManagerListener managerListener);

    /**
     * 跟着动
     * 会有一个 原始View渲染
     */
    void anim(Coordinate coordinate, View sourceView, View followView,
              int delayed_time, boolean drag, AnimationAdapter animationAdapter,
              OnAnimatorManagerListener managerListener);

    /**
     * 通过绝对坐标移动
     * 没有原始View 直接销毁
     */
    void animCopy(Activity activity, View animView, int start, int end,
                  int delayed_time, AnimationAdapter animationAdapter);

    /**
     * 跟着动
     * 没有原始View 直接销毁
     */
    void animCopy(Activity activity, View sourceView, View followView,
                  int delayed, AnimationAdapter animationAdapter);

    /**
     * 执行属性动画
     *
     * @param start      起始位置
     * @param end        终点位置
     * @param duration   动画执行时间
     * @param drag       是否可以拖动
     */
    void executorAnimator(
            Coordinate coordinate, View animView, float startFrame,
            float endFrame, float start, float end,
            int duration, boolean drag, AnimationAdapter animationAdapter,
            OnAnimatorManagerListener listener);


    /**
     * 获取View的绝对坐标
     *
     * @param view     view
     * @param listener 回调
     */
    void getLocation(View view, LocationOnScreenListener listener);

    /**
     * 获取View的宽和高
     *
     * @param view     view
     * @param listener 回调
     */
    void getSize(View view, LocationOnScreenListener listener);

    /**
     * 将当前的view制作一个快照，添加到顶层的rootView中，进行动画移动
     */
    <T extends View> View copyAnimView(Activity mActivity, T animView, T detailView);

    /**
     * 设置差值器
     *
     * @param timeInterpolator TimeInterpolator
     */
    void setInterpolator(TimeInterpolator timeInterpolator);
}
