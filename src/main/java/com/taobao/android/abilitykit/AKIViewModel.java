package com.taobao.android.abilitykit;

/**
 * 能力所在页面的 view model.
 */
public interface AKIViewModel {
}
