package com.taobao.android.abilitykit;

/**
 * 能力所在的 UI 容器.
 */
public interface AKIContainer {
}
