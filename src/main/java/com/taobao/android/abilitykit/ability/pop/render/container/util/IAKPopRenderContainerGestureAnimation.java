/*
 * Contract for the animations a render container runs after a vertical drag is released. Close,
 * collapse and expand each animate the rounded content wrapper from the release velocity and run
 * the optional endAction when they finish. updateLimitSize passes in the heights the container
 * works with.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 渲染容器垂直手势松手后的关闭/收起/展开动画; endAction 在动画结束时执行.
 */
public interface IAKPopRenderContainerGestureAnimation {

    void updateLimitSize(int initHeight, int maxHeight);

    boolean isAnimating();

    void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction);

    void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction);

    void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocityY, @Nullable Runnable endAction);
}
