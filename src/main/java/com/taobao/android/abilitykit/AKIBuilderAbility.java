/*
 * AKAbilityEngine calls build with a null context and caches the result under its key.
 */
package com.taobao.android.abilitykit;

/**
 * 能力构建器: 每次调用给出一个能力实例.
 */
public interface AKIBuilderAbility<T> {
    T build(Object context);
}
