package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;

/**
 * Pop 内容渲染
 */
public interface IAKPopRender {

    /**
     * 渲染内容, 结果经 callback 返回
     */
    void render(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View contentView, @NonNull IAKPopRenderCallback callback);

    /**
     * 内容能否在该方向继续垂直滚动 (direction: 负数向上, 正数向下)
     */
    boolean canContentViewScrollVertically(@NonNull View contentView, int direction);

    /**
     * 容器已离开窗口
     */
    void onRenderDetached();
}
