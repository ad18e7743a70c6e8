/*
 * Container that shows rendered content for a runtime context and config, optionally given a ready
 * content view, and reports through the render callback. Its dismiss listener is a Runnable set
 * separately from dismiss.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

/**
 * Pop 渲染容器
 */
public interface IAKRenderContainer {

    void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View contentView, @NonNull IAKPopRenderCallback callback);

    void dismiss();

    /**
     * 容器真正关闭时执行
     */
    void setOnDismissListener(@Nullable Runnable listener);
}
