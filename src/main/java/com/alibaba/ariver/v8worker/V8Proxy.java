package com.alibaba.ariver.v8worker;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The host's settings for V8 workers: the native plugins an app's worker loads.
 */
public interface V8Proxy extends Proxiable {
    String[] getV8PluginNameList(String appId, Bundle startupParams);
}
