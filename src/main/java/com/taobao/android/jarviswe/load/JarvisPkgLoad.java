/*
 * reCheckPkgInfo rechecks package data against configuration. The other methods expose that data
 * as trigger ids, trigger-to-model names, per-scene model versions and registered packages.
 */
package com.taobao.android.jarviswe.load;

import com.taobao.android.jarviswe.bean.JarvisPkgBean;

import java.util.List;
import java.util.Map;

/**
 * Jarvis 包 (场景模型) 的加载: 按配置注册模型, 提供触发点到模型的对应.
 */
public interface JarvisPkgLoad {

    void reCheckPkgInfo();

    List<String> getTriggerIdList();

    Map<String, String> getTriggerToModelName();

    Map<String, String> sceneModelVersion(String sceneName);

    JarvisPkgBean getRegisterBeanForTriggerId(String triggerId);

    void addDebugConfigs(String debugConfigs);
}
