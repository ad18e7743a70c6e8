/*
 * Render outcome: success passes the rendered view, failure passes an AKAbilityError; both are
 * non-null by annotation.
 */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.abilitykit.AKAbilityError;

/**
 * Pop 内容渲染回调
 */
public interface IAKPopRenderCallback {

    void onRenderSuccess(@NonNull View view);

    void onRenderFailed(@NonNull AKAbilityError error);
}
