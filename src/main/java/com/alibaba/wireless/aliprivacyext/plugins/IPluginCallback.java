package com.alibaba.wireless.aliprivacyext.plugins;

import java.util.Map;

/**
 * PluginCore 的结果回调：成功与失败各带一个结果 map（含 ret、message 与数据）
 */
public interface IPluginCallback {

    void onSuccess(Map<String, Object> result);

    void onError(Map<String, Object> result);
}
