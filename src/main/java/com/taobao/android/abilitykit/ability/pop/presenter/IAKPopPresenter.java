/*
 * Shows a pop for a runtime context and config, with an optional source view, reporting the render
 * outcome through the callback. dismiss takes an optional runnable, and AKPopMgr passes null.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

/**
 * Pop 展示者
 */
public interface IAKPopPresenter {

    void show(@NonNull AKUIAbilityRuntimeContext runtimeContext, @NonNull AKPopConfig popConfig, @Nullable View sourceView, @NonNull IAKPopRenderCallback callback);

    void dismiss(@Nullable Runnable dismissRunnable);
}
