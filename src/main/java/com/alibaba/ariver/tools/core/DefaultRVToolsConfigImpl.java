/*
 * Decides whether the local debugging tools are enabled for an app launch. The debug flag forces
 * them on. Otherwise the global config switch must read "true" and the launch scene in the start
 * parameters must be DEBUG or TRIAL.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地调试配置类默认实现
 */
public class DefaultRVToolsConfigImpl implements RVToolsConfig {

    /**
     * 测试开关，默认是关闭
     */
    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";

    /**
     * Starts false, so unless it is set, only the config switch and the scene decide.
     */
    private AtomicBoolean debug = new AtomicBoolean(false);

    @Override
    public boolean isEnable(Bundle startParams) {
        if (debug.get()) return true; //强制打开调试开关

        // The config switch is checked first; when it is off, the scene is never extracted from
        // the bundle.
        return isGlobalSwitchOn() && isDebugOrTrialVersion(startParams);
    }

    /**
     * 是否是调试或者体验版
     * @param startParams
     * @return
     */
    private boolean isDebugOrTrialVersion(Bundle startParams) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(startParams);
        return AppInfoScene.DEBUG == appInfoScene || AppInfoScene.TRIAL == appInfoScene;
    }

    /**
     * 总开关是否开启
     * @return
     */
    private boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            // A missing key falls back to the default, which is not "true", and a missing config
            // service also counts as off; the comparison ignores case, so "TRUE" turns the switch
            // on.
            String switchOn = configService.getConfig(TA_RVTOOLS_GLOBAL_SWITCH, "");
            if ("true".equalsIgnoreCase(switchOn)) {
                return true;
            }
        }
        return false;
    }

}
