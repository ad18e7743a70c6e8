package com.taobao.android.abilitykit;

/**
 * 能力异步回调: type 为回调类型 (如 "success", "failure"), 决定能力链的下一步.
 */
public interface AKIAbilityCallback {
    void callback(String type, AKAbilityExecuteResult result);
}
