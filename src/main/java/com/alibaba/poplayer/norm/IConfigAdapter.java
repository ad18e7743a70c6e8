/*
 * Implemented by the host to supply PopLayer's configuration; PopLayer.setup calls
 * initializeConfigContainer and then addConfigObserver, each with the application and the PopLayer
 * instance.
 */
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

/**
 * 配置来源：配置集合（逗号分隔的 uuid）、按 uuid 取单条配置 json、机型黑名单（逗号分隔）。
 */
public interface IConfigAdapter {

    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);

    String getConfigSet(Context context);

    String getConfigItemByUuid(Context context, String uuid);

    String getConfigBuildBlackList(Context context);
}
