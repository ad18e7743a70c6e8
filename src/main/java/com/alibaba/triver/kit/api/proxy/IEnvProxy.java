package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host app's environment as the mini-app framework reads it: values by name (appVersion, appName, appGroup, appKey, envIndex, userAgent ...). */
public interface IEnvProxy extends Proxiable {

    /** The environment value of that name, or null when the host has none. */
    String getEnvValue(String key);

    /** The group of apps the host belongs to. */
    String getAppGroup();
}
