/*
 * Same contract as the container's gesture animation, but it acts on any View. It closes,
 * collapses or expands the view from the release velocity, runs endAction when done, and takes the
 * initial and maximum heights through updateLimitSize.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 手势松手后的关闭/收起/展开动画; endAction 在动画结束时执行.
 */
public interface IAKGestureAnimation {

    void updateLimitSize(int initHeight, int maxHeight);

    boolean isAnimating();

    void close(@NonNull View view, float velocityY, @Nullable Runnable endAction);

    void collapse(@NonNull View view, float velocityY, @Nullable Runnable endAction);

    void expand(@NonNull View view, float velocityY, @Nullable Runnable endAction);
}
