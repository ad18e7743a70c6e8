/*
 * A lazily created single instance. It turns one scene's JSON configuration into a package bean
 * and passes debug packages on for registering. Both steps are delegated to JarvisPkgLoadManager.
 */
package com.taobao.android.jarviswe.load;

import com.taobao.android.jarviswe.bean.JarvisPkgBean;

import org.json.JSONObject;

/**
 * 第三版配置的包加载: 单个场景的配置解析成包, 再交给包加载注册到计算引擎.
 */
public class JarvisPkgLoadManagerV3 {

    private static JarvisPkgLoadManagerV3 sInstance;

    public static synchronized JarvisPkgLoadManagerV3 getInstance() {
        if (sInstance == null) {
            sInstance = new JarvisPkgLoadManagerV3();
        }
        return sInstance;
    }

    /**
     * 场景配置解析成包; 配置没有场景名时取 sceneName. 解析不出时为 null.
     */
    public JarvisPkgBean parseSceneObj(String sceneName, JSONObject sceneObj, String appVersion) {
        if (sceneObj == null) {
            return null;
        }
        JarvisPkgBean pkgBean = JarvisPkgLoadManager.getInstance().parseDebugJVSBean(sceneObj);
        // A bean whose scene name is null or empty takes the caller's sceneName; a non-empty name
        // from the configuration is kept.
        if (pkgBean != null && (pkgBean.sceneName == null || pkgBean.sceneName.length() == 0)) {
            pkgBean.sceneName = sceneName;
        }
        return pkgBean;
    }

    /**
     * 调试 (beta) 包直接注册到引擎.
     */
    public void reCheckPkgInfoWithDebug(JarvisPkgBean pkgBean) {
        // A null package is ignored, so the result of a failed parse can be passed straight in.
        if (pkgBean == null) {
            return;
        }
        JarvisPkgLoadManager.getInstance().updatePythonEngine(pkgBean);
    }
}
